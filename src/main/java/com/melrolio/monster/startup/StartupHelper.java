/*
 * Calls GetInstance only for its side effect of creating the shared pool.
 */
package com.melrolio.monster.startup;

import com.melrolio.framework.thread.MelrolioThreadPool;

public class StartupHelper
{
	/**
	 * Starts the thread pool, whose first thread drives the timers.
	 */
	public static void init()
	{
		MelrolioThreadPool.GetInstance();
	}
}
