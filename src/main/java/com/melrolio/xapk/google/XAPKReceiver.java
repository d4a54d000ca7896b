/*
 * BroadcastReceiver that hands each received intent to the expansion-file downloader library,
 * which starts the download service when it decides one is needed. The service class is found by
 * name as XAPKService in the receiver's own package.
 */
package com.melrolio.xapk.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.melrolio.framework.log.Logger;

/**
 * XAPK下载使用的BroadcastReceiver
 * 
 */
public class XAPKReceiver extends BroadcastReceiver {
	protected Class getServiceClass() {
		// The package comes from the runtime class, so a subclass in another package needs its own
		// XAPKService or an override; a lookup failure becomes a RuntimeException, which onReceive
		// catches and logs.
		final String providerClass = getClass().getPackage().getName() + ".XAPKService";
		try {
			return Class.forName(providerClass);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.log("XAPK", "action=" + intent.getAction());
		Logger.log("XAPK", "start Download Service");
		try {
			DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, getServiceClass());
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
}
