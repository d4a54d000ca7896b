/*
 * Static holder: init sets the config name and the screen width in pixels, and onFocus sets the
 * focused activity.
 */
package com.melrolio.util;

import android.app.Activity;

/**
 * Screen tracking: the tracked name, the screen in focus and its width.
 */
public class Analytics
{
	private static String name;
	private static Activity focused;
	private static int screenWidth;

	public static void init( Activity activity, String config )
	{
		name = config;
		// Width is read once at init, so getScreenWidth returns 0 before init and ignores later
		// rotation.
		screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static void onFocus( Activity activity )
	{
		focused = activity;
	}

	public static int getScreenWidth()
	{
		return screenWidth;
	}
}
