/*
 * A single global boolean flag, on by default, writable from anywhere.
 */
package com.melrolio.util;

public class FeatureFlags
{
	public static boolean enabled = true;
}
