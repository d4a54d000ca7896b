/*
 * Robolectric tests of the push and URL paths, checked through Android's alarm and notification
 * shadows and through NativeCalls. MelrolioLocalPush schedules wake-up alarms whose broadcast
 * posts a notification. MelrolioRemotePush saves the push token, hands it to native code and
 * replays it at the next start. MelrolioRemoteMessage posts a notification, and MelrolioSchema
 * turns accepted URLs into nativeUrlOpen calls. shownText reads the notification posted with id 0,
 * the id these paths use, and gives null when nothing is shown.
 */
package com.melrolio.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrolio.NativeCalls;
import com.melrolio.framework.core.AppActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Before
    public void setUp() {
        NativeCalls.clear();
    }

    private AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NativeCalls.settle();
        NativeCalls.clear();
        return activity;
    }

    private String shownText() {
        Notification shown = shadowOf(notifications).getNotification(0);
        return shown == null ? null : shadowOf(shown).getContentText().toString();
    }

    @Test
    public void localPushSetsAnAlarmWhoseBroadcastPostsTheMessage() {
        start();
        long now = System.currentTimeMillis();
        // The second message contains "+" and "%", so the broadcast must carry it through intact
        // to the notification text.
        MelrolioLocalPush.setupLocalPush("Arena opens", 3600);
        MelrolioLocalPush.setupLocalPush("Gold+Gems: 100% bonus", 60);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        // The 60-second push comes first in the scheduled list. Its trigger time must be within
        // five seconds of now + 60_000 ms.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(Math.abs(alarm.getTriggerAtMs() - now - 60_000L) < 5000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("guardians", fired.getData().getScheme());

        // Sending the saved intent runs the receiver. Idling the main looper lets it post the
        // notification, which must belong to a channel that exists.
        app.sendBroadcast(fired);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gold+Gems: 100% bonus", shownText());
        assertNotNull(notifications.getNotificationChannel(shadowOf(notifications).getNotification(0).getChannelId()));

        // Clearing cancels both pending alarms, not only the first.
        MelrolioLocalPush.clearLocalPush();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void localPushReceiverFallsBackOrIgnores() {
        start();
        // An intent with no data posts nothing.
        new MelrolioLocalPush().onReceive(app, new Intent("android.media.action.DISPLAY_NOTIFICATION"));
        assertNull(shownText());
        // The msg query value is expected to show as "100%" once the receiver decodes it.
        new MelrolioLocalPush().onReceive(app, new Intent("android.media.action.DISPLAY_NOTIFICATION",
                Uri.parse("guardians://push?msg=MTAwJQ%3D%3D")));
        assertEquals("100%", shownText());
        // A "guardians" URI with no msg still posts a notification, using the fixed default text.
        new MelrolioLocalPush().onReceive(app, new Intent("android.media.action.DISPLAY_NOTIFICATION",
                Uri.parse("guardians://push")));
        assertEquals("Guardians' message arrived!", shownText());
    }

    @Test
    public void remotePushTokenIsSavedHandedOnAndReplayedAtTheNextStart() {
        start();
        // The three arguments reach native code unchanged and right away.
        MelrolioRemotePush.notifyTokenChanged(2, 1, "token-1");
        assertEquals(List.of("nativeTokenChanged[2, 1, token-1]"), NativeCalls.settle());
        NativeCalls.clear();
        // A second start reads the saved token and sends it to native code again. It is stored
        // under "RemotePush" in preferences named after the package.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals("token-1", app.getSharedPreferences("com.melrolio.monster", Context.MODE_PRIVATE)
                .getString("RemotePush", ""));
        assertTrue(NativeCalls.settle().contains("nativeTokenChanged[2, 1, token-1]"));
    }

    @Test
    public void remoteMessagePostsANotification() {
        // Needs no started activity: the title and text go straight into a notification on a
        // channel that exists.
        MelrolioRemoteMessage.sendNotification("News", "A new pet arrived");
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("News", shadowOf(shown).getContentTitle());
        assertEquals("A new pet arrived", shownText());
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
    }

    @Test
    public void urlSchemesHandShareAndBuyToNativeCode() {
        start();
        for (String scheme : new String[] { "haypim3en", "haypim3cn", "haypim1en", "haypim1cn" }) {
            // All four schemes are accepted for "share" and pass their param value along.
            MelrolioSchema.openUrl(scheme + "://share?param=abc");
        }
        MelrolioSchema.openUrl("haypim3en://buy?productId=gold100");
        // The foreign scheme, the unknown "gift" host and the buy without productId all produce
        // nothing. Only the six expected calls appear.
        MelrolioSchema.openUrl("other://share?param=abc");
        MelrolioSchema.openUrl("haypim3en://gift?param=abc");
        MelrolioSchema.openUrl("haypim3en://buy?item=gold100");
        // The broadcast receiver handles a VIEW intent the same way as openUrl, here as a buy of
        // gem5.
        new MelrolioSchema().onReceive(app, new Intent(Intent.ACTION_VIEW, Uri.parse("haypim1cn://buy?productId=gem5")));
        assertEquals(List.of("nativeUrlOpen[share, abc]", "nativeUrlOpen[share, abc]", "nativeUrlOpen[share, abc]",
                "nativeUrlOpen[share, abc]", "nativeUrlOpen[buy, gold100]", "nativeUrlOpen[buy, gem5]"),
                NativeCalls.settle());
    }
}
