/*
 * Receives progress updates from the Play expansion downloader.
 */
package com.melrolio.xapk.google;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;

public interface DownloadProgressListener {
	void onDownloadProgress(DownloadProgressInfo progressInfo);
}
