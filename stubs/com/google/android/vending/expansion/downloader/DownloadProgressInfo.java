// Stand-in for the Play expansion downloader's progress report.
package com.google.android.vending.expansion.downloader;

/**
 * Download progress: bytes total and done, remaining ms, speed.
 */
public class DownloadProgressInfo {
    public long mOverallTotal;
    public long mOverallProgress;
    public long mTimeRemaining; // ms
    public float mCurrentSpeed; // bytes/ms

    public DownloadProgressInfo(long overallTotal, long overallProgress, long timeRemaining, float currentSpeed) {
        mOverallTotal = overallTotal;
        mOverallProgress = overallProgress;
        mTimeRemaining = timeRemaining;
        mCurrentSpeed = currentSpeed;
    }
}
