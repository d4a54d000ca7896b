// Stand-in for the Play expansion downloader's service. Before any download it asks the licence
// server, which here always refuses, so every requested download ends unlicensed.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        // This stub gives null, so no client can bind; the library's service returns its
        // messenger's binder.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DownloaderClientMarshaller.reportState(IDownloaderClient.STATE_FETCHING_URL);
        if (!isLicensed()) {
            DownloaderClientMarshaller.reportState(IDownloaderClient.STATE_FAILED_UNLICENSED);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** The licence server's answer: always a refusal. */
    private boolean isLicensed() {
        return false;
    }
}
