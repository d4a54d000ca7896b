/*
 * Build constant that selects the XAPK download source for resources.
 */
package com.melrolio.monster;

import com.melrolio.gameframework.DownloadSource;

public class ReleaseConfig
{
	public static final DownloadSource downloadSource = DownloadSource.XAPK;
}
