/*
 * Static list of started activities. start adds, stop removes, and getStarted returns the live
 * list itself, not a copy.
 */
package com.melrolio.monster;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are started and not yet stopped.
 */
public class ActivityTracker
{
	private static final List<Activity> started = new ArrayList<Activity>();

	public static void start( Activity activity )
	{
		// Calling start twice adds the activity twice, and one stop removes only one entry.
		started.add( activity );
	}

	public static void stop( Activity activity )
	{
		started.remove( activity );
	}

	public static List<Activity> getStarted()
	{
		return started;
	}
}
