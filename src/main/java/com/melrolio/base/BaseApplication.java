/*
 * Restarts the app from a static call. It builds the launcher intent for the app's own package,
 * starts it as a fresh task, then kills the current process.
 */
package com.melrolio.base;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.melrolio.framework.core.MelrolioApplication;

public class BaseApplication extends MelrolioApplication
{
	/**
	 * Restarts the app: the launcher opens in a new task, then this process ends.
	 */
	public static void onRecreate()
	{
		Context context = getContextObject();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
		// CLEAR_TASK drops the old back stack, so the relaunch starts from the launcher screen
		// alone.
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		context.startActivity( intent );
		Process.killProcess( Process.myPid() );
	}
}
