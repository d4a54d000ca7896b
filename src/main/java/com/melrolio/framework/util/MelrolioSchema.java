package com.melrolio.framework.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrolio.framework.core.AppActivity;

public class MelrolioSchema extends BroadcastReceiver {
	private AppActivity appActivity = null;
	public static MelrolioSchema schema;

	final String TAG = "MelrolioSchema";
	public void onCreate(AppActivity activity){
		appActivity = activity;
		schema = this;
	}

	private void handleUrlOpen(String path){
		// Malformed input, such as a URL without a scheme, host or query, throws inside this block
		// and is dropped silently.
		try {

			Uri uri = Uri.parse(path);
			if (uri != null
					&& (uri.getScheme().equals("haypim3en")
							|| uri.getScheme().equals("haypim3cn")
							|| uri.getScheme().equals("haypim1en")
							|| uri.getScheme().equals("haypim1cn"))) {
				String host = uri.getHost();
				String query = uri.getQuery();
				if (host.equals("share")) {
					// Splits on every '=', so only the first key and value count: "param=x&y=z"
					// gives params[1] as "x&y".
					String[] params = query.split("=");
					if (params.length > 1 && params[0].equals("param")) {
						runNativeUrlOpen(host, params[1]);
					}
				} else if (host.equals("buy")) {
					String[] params = query.split("=");
					if (params.length > 1 && params[0].equals("productId")) {
						runNativeUrlOpen(host, params[1]);
					}
				}
			}
		} catch (Exception e) {
		}
	}
	public void onReceive(Context context, Intent intent) {

		if (intent.getData() == null) {
			Log.d(TAG, "unknown schema");
			return;
		}

		handleUrlOpen(intent.getData().toString());
	}
	
	public static native void nativeUrlOpen(String actionId, String param);

	private void runNativeUrlOpen(final String host, final String params) {
		if (schema == null) {
			return;
		}
		if (schema.appActivity == null) {
			return;
		}
		Runnable run = new Runnable() {
			public void run() {
				nativeUrlOpen(host, params);

			}
		};
		schema.appActivity.runOnGLThread(run);
	}

	/**
	 * Runs on the UI thread, then handleUrlOpen posts the native call to the GL thread; nothing
	 * happens until an instance has run onCreate.
	 */
	public static void openUrl(final String url){
		if (schema == null) {
			return;
		}
		
		Runnable run = new Runnable() {
			public void run() {
				schema.handleUrlOpen(url);
			}
		};
		schema.appActivity.runOnUiThread(run);
	}
}
