/*
 * Callback interface for the body that a pool thread executes.
 */
package com.melrolio.framework.thread;

/**
 * Work that a MelrolioThread runs; self is the thread running it.
 */
public interface IMelrolioThreadExecuteBody {
	void ThreadExecute(MelrolioThread self);
}
