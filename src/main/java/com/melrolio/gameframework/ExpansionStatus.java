/*
 * States that GameLifecycle reports while checking and unpacking the expansion file.
 */
package com.melrolio.gameframework;

public enum ExpansionStatus
{
	SDCARD_UNMOUNTED, REQUEST_DOWNLOAD, DOWNLOAD_FAILED, UNZIPING, UNZIP_ERROR, READY
}
