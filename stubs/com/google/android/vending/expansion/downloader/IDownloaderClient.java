// Stand-in for the Play expansion downloader's client interface (the downloader and its licence
// server can't be had here).
package com.google.android.vending.expansion.downloader;

public interface IDownloaderClient {
    int STATE_IDLE = 1;
    int STATE_FETCHING_URL = 2;
    int STATE_CONNECTING = 3;
    int STATE_DOWNLOADING = 4;
    int STATE_COMPLETED = 5;
    int STATE_FAILED_UNLICENSED = 15;
    int STATE_FAILED = 19;

    /**
     * The library's interface also declares onServiceConnected, which this stub leaves out.
     */
    void onDownloadStateChanged(int newState);

    void onDownloadProgress(DownloadProgressInfo progress);
}
