/*
 * Keeps up to mThreadCapacity reusable MelrolioThread workers and a list of MelrolioTimer objects.
 * The singleton registers itself on the first worker without auto-recycle, so that worker calls
 * ThreadExecute about every millisecond and fires due timers. Other callers get workers through
 * RegisterThread and free them with RecycleThread.
 */
package com.melrolio.framework.thread;

import java.util.ArrayList;

public class MelrolioThreadPool implements IMelrolioThreadExecuteBody {

	private static MelrolioThreadPool mInstance = null;

	public static MelrolioThreadPool GetInstance() {

		if (mInstance == null) {
			mInstance = new MelrolioThreadPool();
			mInstance.RegisterThread(mInstance, false, 0, null);
		}
		return mInstance;
	}

	public static int mThreadCapacity = 16;
	private ArrayList<MelrolioThread> mThreads = new ArrayList<MelrolioThread>();
	private ArrayList<MelrolioTimer> mTimers = new ArrayList<MelrolioTimer>();

	private MelrolioThreadPool() {

	}

	/**
	 * Reuses the first worker whose body slot is empty. Otherwise it starts a new worker while
	 * fewer than mThreadCapacity exist, and otherwise it returns null. A new worker starts before
	 * its body is set, and its loop picks the body up on a later pass.
	 */
	public MelrolioThread RegisterThread(IMelrolioThreadExecuteBody body,
			boolean autoRecycle, int userId, Object userData) {
		MelrolioThread t = null;
		int threadCount = mThreads.size();
		for (int i = 0; i < threadCount; i++) {
			t = mThreads.get(i);
			if (t.mExecuteBody == null) {
				break;
			} else {
				t = null;
			}
		}
		if (t == null && threadCount < mThreadCapacity) {
			t = new MelrolioThread();
			t.start();
			mThreads.add(t);
		}

		if (t != null) {
			t.mAutoRecycle = autoRecycle;
			t.mExecuteBody = body;
			t.mUserID = userId;
			t.mUserData = userData;
		}

		return t;
	}

	public void RecycleThread(MelrolioThread t) {
		t.mExecuteBody = null;
	}

	public void RecycleAllThreads() {
		int threadCount = mThreads.size();
		// Starts at 1 so that worker 0, created by GetInstance for the pool's own timer loop,
		// keeps running.
		for (int i = 1; i < threadCount; i++) {
			mThreads.get(i).mExecuteBody = null;
		}
	}

	public void RegisterTimer(MelrolioTimer timer) {
		if (timer == null) {
			return;
		}

		synchronized (mTimers) {
			// A timer that is already listed keeps its schedule; a new one first fires one
			// interval after it is registered.
			if (!mTimers.contains(timer)) {
				timer.mResponseTime = System.currentTimeMillis();
				mTimers.add(timer);
			}
		}
	}

	public void RecycleTimer(MelrolioTimer timer) {
		if (timer == null) {
			return;
		}
		synchronized (mTimers) {
			mTimers.remove(timer);
		}
	}

	public void RecycleAllTimers() {
		synchronized (mTimers) {
			mTimers.clear();
		}
	}

	@Override
	public void ThreadExecute(MelrolioThread self) {
		synchronized (mTimers) {
			MelrolioTimer timer = null;
			long curTime = System.currentTimeMillis();
			long elapsed = 0;
			int size = mTimers.size();
			// elapsed counts whole intervals passed. With interval 1000 and 2500 ms since
			// mResponseTime, the callback gets 2, and the timer advances by 2000, carrying 500
			// forward. An interval of 0 throws ArithmeticException here.
			for (int i = size - 1; i >= 0; i--) {
				timer = mTimers.get(i);
				elapsed = curTime - timer.mResponseTime;
				elapsed = elapsed / timer.mInterval;
				if (elapsed > 0) {
					if (timer.mTimeout != null) {
						// Callbacks run on the pool's worker while it holds the mTimers lock. The
						// monitor is reentrant, so a callback may recycle its own timer, and the
						// backward loop keeps the indices of unvisited timers valid.
						timer.mTimeout.onTimeout(timer, (int) elapsed);
					}
					timer.mResponseTime += elapsed * timer.mInterval;
				}
			}
		}
	}
}
