/*
 * Keeps the live splash screen in a static field so other threads can close it: notifySplashOff
 * hops to the splash's UI thread, where stop finishes it and, 200 ms later, sends a window-focus
 * gain to the Cocos2d-x activity.
 */
package com.melrolio.framework.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SplashActivity extends Activity {
	static SplashActivity splashActivity;
	
	public SplashActivity() {
	}
	
	public static void stop() {
		if (splashActivity != null) {
			splashActivity.finish();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Cocos2dxActivity activity = (Cocos2dxActivity) (Cocos2dxActivity.getContext()); 
	                activity.onWindowFocusChanged(true);
				}
			}, 200);
		}
		// Cleared even when no splash was showing, so later calls do nothing.
		splashActivity = null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashActivity = this;
	}
	
	public static void notifySplashOff() {
		if (splashActivity != null) {
			splashActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stop();
				}
			});
		}
	}
}
