/*
 * Worker thread that polls a body slot about every millisecond and runs whatever body is set
 * there. With auto-recycle on, the slot is cleared after one run, which frees the thread for
 * reuse.
 */
package com.melrolio.framework.thread;

import com.melrolio.framework.util.MelrolioLog;

public class MelrolioThread extends Thread {
	public boolean mIsRunning = false;
	public boolean mAutoRecycle = true;
	public int mUserID = 0;
	public Object mUserData = null;
	public IMelrolioThreadExecuteBody mExecuteBody = null;

	@Override
	public void run() {
		mIsRunning = true;
		while (mIsRunning) {
			IMelrolioThreadExecuteBody body = mExecuteBody;
			if (body != null) {
				body.ThreadExecute(this);
				if (mAutoRecycle) {
					mExecuteBody = null;
				}
			}
			try {
				// Calls the int overload below, which logs interruptions itself.
				MelrolioThread.sleep(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void sleep(int msec) {
		try {
			Thread.sleep(msec);
		} catch (InterruptedException e) {
			MelrolioLog.e(e);
		}
	}
}
