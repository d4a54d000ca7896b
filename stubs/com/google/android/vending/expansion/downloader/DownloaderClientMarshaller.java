// Stand-in for the Play expansion downloader's client side: starts the download service when the
// main expansion file of this version is missing, and hands the service's reports to the
// connected clients.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    /**
     * No LVL_CHECK_REQUIRED here, which the Play downloader library returns when a license check
     * must run first.
     */
    public static final int DOWNLOAD_REQUIRED = 2;
    private static final List<IDownloaderClient> clients = new CopyOnWriteArrayList<>();

    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        File main = new File(context.getObbDir(), "main." + versionCode + "." + context.getPackageName() + ".obb");
        if (main.isFile()) {
            return NO_DOWNLOAD_REQUIRED;
        }
        Intent start = new Intent(context, serviceClass);
        if (intent != null && intent.getExtras() != null) {
            start.putExtras(intent.getExtras());
        }
        context.startService(start);
        return DOWNLOAD_REQUIRED;
    }

    public static IStub CreateStub(final IDownloaderClient client, Class<?> serviceClass) {
        return new IStub() {
            @Override
            public void connect(Context context) {
                if (!clients.contains(client)) {
                    clients.add(client);
                }
            }

            @Override
            public void disconnect(Context context) {
                clients.remove(client);
            }
        };
    }

    public static void reportState(int state) {
        for (IDownloaderClient client : clients) {
            client.onDownloadStateChanged(state);
        }
    }

    public static void reportProgress(DownloadProgressInfo progress) {
        for (IDownloaderClient client : clients) {
            client.onDownloadProgress(progress);
        }
    }
}
