/*
 * Receives the new downloader state code whenever XapkDownloader forwards one.
 */
package com.melrolio.base;

public interface DownloadStateListener
{
	void onDownloadStatus( int newState );
}
