/*
 * Wraps the Play expansion downloader library behind static calls. startDownload creates one IStub
 * whose client forwards state and progress to a single listener, connects it, and starts the
 * download service if it is needed. connect, disconnect and release manage that stub across the
 * activity's lifecycle. The text methods turn states and progress into strings for display. Only
 * one stub is held at a time, so a later startDownload replaces the earlier one.
 */
package com.melrolio.xapk.google;

import android.app.Activity;
import android.content.Context;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;
import com.melrolio.base.DownloadStateListener;
import com.melrolio.framework.log.Logger;
import com.melrolio.monster.R;

import java.util.Locale;

/**
 * Asks the Play expansion downloader for the expansion file and passes its state and progress to
 * one listener, with the texts to show for them.
 */
public class XapkDownloader {
	private static int expansionVersion;
	private static long expansionSize;
	/**
	 * Null until startDownload and again after release; connect and disconnect do nothing while it
	 * is null.
	 */
	private static IStub stub = null;

	public static void setExpansionInfo(int version, long size) {
		expansionVersion = version;
		expansionSize = size;
	}

	/**
	 * The listener type must implement both listener interfaces, so one object receives both state
	 * and progress.
	 */
	public static <L extends DownloadStateListener & DownloadProgressListener> void startDownload(Activity activity,
			final L listener, Class<?> serviceClass) {
		stub = DownloaderClientMarshaller.CreateStub(new IDownloaderClient() {
			@Override
			public void onDownloadStateChanged(int newState) {
				listener.onDownloadStatus(newState);
			}

			@Override
			public void onDownloadProgress(DownloadProgressInfo progress) {
				listener.onDownloadProgress(progress);
			}
		}, serviceClass);
		stub.connect(activity);
		try {
			// NO_DOWNLOAD_REQUIRED means the expansion file is already in place, so the listener
			// gets STATE_COMPLETED directly instead of waiting for the service.
			if (DownloaderClientMarshaller.startDownloadServiceIfRequired(activity, activity.getIntent(),
					serviceClass) == DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
				listener.onDownloadStatus(IDownloaderClient.STATE_COMPLETED);
			}
		} catch (Exception e) {
			// Any exception while starting the service is logged and reported to the listener as
			// STATE_FAILED.
			Logger.logException(e);
			listener.onDownloadStatus(IDownloaderClient.STATE_FAILED);
		}
	}

	public static void connect(Context context) {
		if (stub != null) {
			stub.connect(context);
		}
	}

	public static void disconnect(Context context) {
		if (stub != null) {
			stub.disconnect(context);
		}
	}

	/**
	 * Disconnects first, then drops the stub, so later connect calls do nothing until a new
	 * startDownload.
	 */
	public static void release(Context context) {
		disconnect(context);
		stub = null;
	}

	/**
	 * Maps a downloader state to its string resource; states not listed here, such as the paused
	 * ones, get the unknown text.
	 */
	public static String getStateText(Context context, int state) {
		switch (state) {
		case IDownloaderClient.STATE_IDLE:
			return context.getString(R.string.xapk_state_idle);
		case IDownloaderClient.STATE_FETCHING_URL:
			return context.getString(R.string.xapk_state_fetching_url);
		case IDownloaderClient.STATE_CONNECTING:
			return context.getString(R.string.xapk_state_connecting);
		case IDownloaderClient.STATE_DOWNLOADING:
			return context.getString(R.string.xapk_state_downloading);
		case IDownloaderClient.STATE_COMPLETED:
			return context.getString(R.string.xapk_state_completed);
		case IDownloaderClient.STATE_FAILED_UNLICENSED:
			return context.getString(R.string.xapk_state_failed_unlicensed);
		case IDownloaderClient.STATE_FAILED:
			return context.getString(R.string.xapk_state_failed);
		default:
			return context.getString(R.string.xapk_state_unknown);
		}
	}

	/** The speed and the time left, such as "120 KB/s, 2:05 left". */
	public static String getStatusText(Context context, DownloadProgressInfo info) {
		// mTimeRemaining is in milliseconds: 125000 gives 125 seconds, shown as 2:05.
		long seconds = info.mTimeRemaining / 1000;
		// Multiplying by 1000 and dividing by 1024 turns a per-millisecond byte rate into KB per
		// second, so 122.88 shows as 120. Locale.ENGLISH keeps the digits and the separators
		// fixed.
		return context.getString(R.string.xapk_download_speed, String.format(Locale.ENGLISH, "%.0f", info.mCurrentSpeed * 1000 / 1024),
				String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60));
	}

	/** The bytes done of the total with the percentage, such as "20.0MB / 40.0MB (50%)". */
	public static String getProgressText(Context context, DownloadProgressInfo info) {
		// Integer percent, guarded against a zero total: 20 MB of 40 MB gives 50, and a total of 0
		// gives 0. Dividing by 1048576 gives MB, so 20971520 bytes shows as 20.0.
		long percent = info.mOverallTotal > 0 ? info.mOverallProgress * 100 / info.mOverallTotal : 0;
		return context.getString(R.string.xapk_download_progress, String.format(Locale.ENGLISH, "%.1f", info.mOverallProgress / 1048576f),
				String.format(Locale.ENGLISH, "%.1f", info.mOverallTotal / 1048576f), percent);
	}
}
