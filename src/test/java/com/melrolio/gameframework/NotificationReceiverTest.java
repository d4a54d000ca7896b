/*
 * Checks that NotificationReceiver turns a broadcast carrying an id, icon, title, message and tap
 * intent into a posted notification, and does so only for the SimpleNotification action. Each
 * broadcast goes through the application and the main looper is idled, so the receiver has run
 * before the shadow NotificationManager is inspected.
 */
package com.melrolio.gameframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melrolio.monster.Monster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * The intent is aimed at the receiver class explicitly, so the action string alone decides
     * whether a notification is posted; the extras are keyed "Id", "Icon", "Title", "Message" and
     * "Intent".
     */
    private void broadcast(String action, int id, String title) {
        Intent intent = new Intent(action).setClass(app, NotificationReceiver.class);
        intent.putExtra("Id", id);
        intent.putExtra("Icon", android.R.drawable.star_on);
        intent.putExtra("Title", title);
        intent.putExtra("Message", "Your pets are rested");
        intent.putExtra("Intent", new Intent(app, Monster.class));
        app.sendBroadcast(intent);
        // Broadcast delivery is queued, so the looper must be drained before anything is posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aSimpleNotificationBroadcastPostsThatNotification() {
        broadcast("com.melrolio.gameframework.SimpleNotification-", 7, "Rest");
        broadcast("com.melrolio.gameframework.SimpleNotification-", 8, "Again");
        // A broadcast with another action is ignored, so only ids 7 and 8 are posted and id 9
        // stays absent.
        broadcast("com.melrolio.gameframework.Other", 9, "Other");

        assertEquals(2, shadowOf(manager).size());
        android.app.Notification posted = shadowOf(manager).getNotification(7);
        ShadowNotification shadow = shadowOf(posted);
        assertEquals("Rest", shadow.getContentTitle());
        assertEquals("Your pets are rested", shadow.getContentText());
        assertEquals(android.R.drawable.star_on, posted.getSmallIcon().getResId());
        // The channel named by the posted notification must already exist on the manager.
        assertNotNull(manager.getNotificationChannel(posted.getChannelId()));
        // The tap action wraps the Intent passed under "Intent", so it opens Monster.
        assertEquals(Monster.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
        assertNotNull(shadowOf(manager).getNotification(8));
        assertNull(shadowOf(manager).getNotification(9));
    }
}
