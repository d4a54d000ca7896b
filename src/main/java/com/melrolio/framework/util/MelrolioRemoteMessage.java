/*
 * Posts a notification for a remote push message with the given title and text, using the default
 * notification sound and auto-cancel; tapping it opens AppActivity.
 */
package com.melrolio.framework.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.core.MelrolioApplication;

public class MelrolioRemoteMessage {

    private final String TAG = "MelrolioRemoteMessage";

    public MelrolioRemoteMessage() {
    }

    /**
     * Uses the application context, so it works without a running activity. It posts with id 0,
     * the same id MelrolioLocalPush uses, so the two replace each other.
     */
    public static void sendNotification(String title, String pushMessage) {
        Context context = MelrolioApplication.getContextObject();

        // Looks up the small icon by resource name; getIdentifier returns 0 when no mipmap named
        // icon exists.
        int icon = context.getResources().getIdentifier("icon", "mipmap",
                context.getPackageName());

        Intent resultIntent = new Intent(context, AppActivity.class);
        // The back stack gets the parent chain declared for NotificationActivity, with AppActivity
        // on top of it.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(NotificationActivity.class);
        stackBuilder.addNextIntent(resultIntent);

        // From API 31 a PendingIntent must state its mutability, so on those versions
        // FLAG_IMMUTABLE replaces FLAG_UPDATE_CURRENT.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= 31){
            flag = PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent pendingIntent = stackBuilder.getPendingIntent(0,
                flag);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context, MelrolioApplication.NOTIFICATION_CHANNEL);
        Uri soundUri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification notification = notificationBuilder
                .setContentTitle(title).setContentText(pushMessage)
                .setTicker("Guardians Alert!").setSmallIcon(icon)
                .setContentIntent(pendingIntent).setAutoCancel(true)
                .setSound(soundUri).setContentIntent(pendingIntent)
                .build();
        // The channel named by MelrolioApplication.NOTIFICATION_CHANNEL is passed to the builder
        // above; on API 26 and later, a notification is shown only if that channel exists.
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notification);

    }


}
