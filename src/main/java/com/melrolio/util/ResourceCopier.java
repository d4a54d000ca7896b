/*
 * Static holder for the resource path; getPath returns null until setPath runs.
 */
package com.melrolio.util;

/**
 * Where the game's unpacked resources are.
 */
public class ResourceCopier
{
	private static String path;

	public static void setPath( String resourcePath )
	{
		path = resourcePath;
	}

	public static String getPath()
	{
		return path;
	}
}
