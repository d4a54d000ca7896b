/*
 * Initializes GameFramework with the Application object at app startup.
 */
package com.melrolio.monster;

import android.app.Application;

import com.melrolio.gameframework.GameFramework;

public class AppInitializer
{
	public static void init( Application app )
	{
		GameFramework.init( app );
	}
}
