/*
 * Tears down the shared MelrolioThreadPool, recycling its timers first and then its worker
 * threads.
 */
package com.melrolio.base;

import com.melrolio.framework.thread.MelrolioThreadPool;

public class ShutdownHelper
{
	/**
	 * Frees the pool's timers and worker threads; thread 0 stays for the timers.
	 */
	public static void shutdown()
	{
		MelrolioThreadPool pool = MelrolioThreadPool.GetInstance();
		pool.RecycleAllTimers();
		pool.RecycleAllThreads();
	}
}
