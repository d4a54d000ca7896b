/*
 * Schedules local notifications through AlarmManager and, as the broadcast receiver for those
 * alarms, shows them. setAlarm Base64-encodes the text, URL-encodes the result and puts it in the
 * intent's data URI; onReceive reads it back and posts a notification that opens AppActivity. The
 * static push instance, set by onCreate, lets setupLocalPush and clearLocalPush pass work to the
 * UI thread. allPushs remembers each scheduled text so that cancelAllAlarm can cancel it.
 */
package com.melrolio.framework.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.core.MelrolioApplication;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

public class MelrolioLocalPush extends BroadcastReceiver {
	private AppActivity appActivity = null;
	/**
	 * Keys are insertion counts 0, 1, 2 and so on; values are the scheduled texts.
	 */
	private HashMap<Integer, String> allPushs = new HashMap<Integer, String>();
	private int actionID;
	private Object _lock = new Object();
	public static MelrolioLocalPush push;

	
	public void onCreate(AppActivity activity) {
		appActivity = activity;
		push = this;
	}

    final String TAG = "MelrolioLocalPush";
    
	public void onReceive(Context context, Intent intent) {

		if (intent.getData() == null) {
			Log.d(TAG, "unknown local push");
			return;
		}

		Intent resultIntent = new Intent(context, AppActivity.class);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(NotificationActivity.class);
		stackBuilder.addNextIntent(resultIntent);

		String msg = intent.getData().getQueryParameter("msg");
		int icon = context.getResources().getIdentifier("icon", "mipmap",
				context.getPackageName());
		// Shown when the data has no msg parameter or when its Base64 cannot be decoded.
		String path = "Guardians' message arrived!";
        
		try {
			if(msg != null){
				// Reverses setAlarm's Base64; getQueryParameter has already undone the URL encoding.
				byte[] bytes = Base64.decode(msg, Base64.DEFAULT);
				path = new String(bytes);
			}
		} catch (Exception e) {
		}

		Log.d(TAG, "local push " + path);

		int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		// From API 31 a PendingIntent must state its mutability, so on those versions the flag is
		// FLAG_IMMUTABLE alone.
		if(Build.VERSION.SDK_INT >= 31){
			flag = PendingIntent.FLAG_IMMUTABLE;
		}

		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
				flag);
		Notification notification = new NotificationCompat.Builder(context, MelrolioApplication.NOTIFICATION_CHANNEL)
				.setContentTitle("Guardians").setContentText(path)
				.setTicker("Guardians Alert!").setSmallIcon(icon)
				.setContentIntent(resultPendingIntent).build();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Id 0 makes each notification replace the previous one, including those from
		// MelrolioRemoteMessage.
		notificationManager.notify(0, notification);
	}

	/**
	 * delay is in seconds and is added to the wall clock; RTC_WAKEUP wakes the device at that
	 * time. Failures are swallowed and nothing is recorded, including a call made before onCreate
	 * has set appActivity.
	 */
	public void setAlarm(String path, int delay) {
		try {
			// ----- start send alarm
			AlarmManager alarm = (AlarmManager) appActivity
					.getSystemService(Context.ALARM_SERVICE);
			PendingIntent sender = alarmSender(path);
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.SECOND, delay);
			long firstTime = calendar.getTimeInMillis();
			alarm.set(AlarmManager.RTC_WAKEUP, firstTime, sender);
			// Each text is its own alarm, kept so that cancelAllAlarm can rebuild its intent.
			allPushs.put(allPushs.size(), path);
		} catch (Exception e) {
		}
	}

	/**
	 * Every alarm uses request code 0, so two PendingIntents differ only by their Intent. The data
	 * URI carries the text, so each distinct text gets its own alarm, and scheduling the same text
	 * again replaces its earlier alarm. For example, "hi" becomes "aGk=" plus a newline, which
	 * appears as aGk%3D%0A in the URI.
	 */
	private PendingIntent alarmSender(String path) {
		byte[] bytes = path.getBytes();
		byte[] encodedBytes  = Base64.encode(bytes, Base64.DEFAULT);
		String encodedPath = URLEncoder.encode(new String(encodedBytes));

		Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATION");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("guardians://push?msg=" + encodedPath));
		intent.setClass(appActivity, MelrolioLocalPush.class);

		int flag = PendingIntent.FLAG_UPDATE_CURRENT;
		if(Build.VERSION.SDK_INT >= 31){
			flag = PendingIntent.FLAG_IMMUTABLE;
		}

		return PendingIntent.getBroadcast(appActivity, 0,
				intent, flag);
	}

	/**
	 * Rebuilds the PendingIntent for each stored text, which matches the one passed to set, and
	 * cancels it; the map is then emptied.
	 */
	public void cancelAllAlarm() {
		AlarmManager alarm = (AlarmManager) appActivity
				.getSystemService(Context.ALARM_SERVICE);
		for (String path : allPushs.values()) {
			alarm.cancel(alarmSender(path));
		}
		allPushs.clear();
	}

	/**
	 * Does nothing until an instance has run onCreate; after that, the alarm is set on the UI
	 * thread.
	 */
	public static void setupLocalPush(final String title, final int delay) {
		if (push == null) {
			return;
		}

		Runnable push_runnable = new Runnable() {
			public void run() {
				push.setAlarm(title, delay);
			}
		};
		push.appActivity.runOnUiThread(push_runnable);

	}

	public static void clearLocalPush() {
		if (push == null) {
			return;
		}
		
		Runnable clear_runnable = new Runnable() {
			public void run() {
				push.cancelAllAlarm();
			}
		};		
		push.appActivity.runOnUiThread(clear_runnable);
		
	}
}
