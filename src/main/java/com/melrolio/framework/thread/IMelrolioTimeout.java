/*
 * Timer callback interface that the thread pool invokes when intervals elapse.
 */
package com.melrolio.framework.thread;

/**
 * Called by the thread pool with the number of whole intervals that passed since the last call.
 */
public interface IMelrolioTimeout {
	void onTimeout(MelrolioTimer timer, int count);
}
