/*
 * Enum naming the resource source; XAPK is its only value.
 */
package com.melrolio.gameframework;

/**
 * Where the game's resources come from: XAPK is the Play expansion file.
 */
public enum DownloadSource
{
	XAPK
}
