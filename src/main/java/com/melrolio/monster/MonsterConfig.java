/*
 * Constants naming the purchase market and the analytics screen name.
 */
package com.melrolio.monster;

public class MonsterConfig
{
	/** The market whose in-app purchases the game sells. */
	public static final String purchaseConfig = "GooglePlay";
	/** The name the screens are tracked under. */
	public static final String analyticsConfig = "monster";
}
