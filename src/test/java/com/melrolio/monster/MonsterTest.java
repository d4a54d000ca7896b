/*
 * Drives the Monster game activity under Robolectric and checks how it wires the game framework,
 * chat, server events, notices, news, activity results and lifecycle states together. setUp
 * restores the static state of a fresh process, namely the private initialized flag,
 * Monster.gameFramework and the recorded NativeCalls, then launches Monster with an explicit
 * intent and drains the main looper. Events sent to the engine are read from
 * gameFramework.getEvents() as code and payload pairs, and native calls as name[args] strings from
 * NativeCalls.settle().
 */
package com.melrolio.monster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrolio.NativeCalls;
import com.melrolio.billing.PurchaseManager;
import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.ChatMessage;
import com.melrolio.framework.chat.SessionManager;
import com.melrolio.framework.net.GameContext;
import com.melrolio.framework.util.MelrolioUtil;
import com.melrolio.gameframework.GameFramework;
import com.melrolio.gameframework.GameLifecycle;
import com.melrolio.news.NewsManager;
import com.melrolio.sns.SnsManager;
import com.melrolio.util.ResourceCopier;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class MonsterTest {
    private ActivityController<Monster> controller;
    private Monster monster;

    @Before
    public void setUp() throws Exception {
        // A new process: the game screen has not run yet.
        Field initialized = Monster.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        // The framework and the native call record are static and would otherwise carry results
        // from earlier tests.
        Monster.gameFramework = null;
        NativeCalls.clear();
        controller = Robolectric.buildActivity(Monster.class,
                new Intent(RuntimeEnvironment.getApplication(), Monster.class)).setup();
        monster = controller.get();
        // Drains work Monster posted during start-up before any assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // Some tests destroy the activity themselves; tearing it down again is skipped then.
        if (!monster.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private List<Object[]> events() {
        return Monster.gameFramework.getEvents();
    }

    // Reads the text of the most recent AlertDialog from its android.R.id.message view.
    private static String latestAlertMessage() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startSetsUpFrameworksAndStartsTheEngine() {
        assertSame(monster, Monster.instance);
        assertSame(monster, Monster.gameFramework.getActivity());
        FrameLayout layer = Monster.gameFramework.getLayer();
        // The framework's layer is the window's decor view itself, not a child of it.
        assertSame(monster.getWindow().getDecorView(), layer);
        assertSame(RuntimeEnvironment.getApplication(), GameFramework.getApplication());
        assertEquals(GameFramework.State.RESUMED, GameFramework.getState());
        assertFalse(GameFramework.isInGame());
        assertTrue(GameFramework.canSelectServer());
        assertTrue(GameContext.configured);
        assertEquals(1001, GameContext.platform);
        assertEquals(GameLifecycle.getExpansionDir().getAbsolutePath(), ResourceCopier.getPath());
        assertEquals("http://news.example/monster_android/news.php", NewsManager.getUrl());
        assertSame(monster, SnsManager.getActivity());
        assertEquals("com.melrolio.monster", MelrolioUtil.packageName());
        assertTrue(NativeCalls.settle().contains("nativeSetCurrentIAP[1001, GooglePlay]"));
        assertTrue(ActivityTracker.getStarted().contains(monster));
    }

    @Test
    public void chatReachesTheEngineAndWaitsWhilePaused() throws Exception {
        // A message from someone else becomes engine event 2021 with CHAT_TYPE from the channel,
        // GUILD giving 2, and Myself 0.
        SessionManager.getInstance().deliver(new ChatMessage(ChatChannel.GUILD, false, "ann", "hi"));
        JSONObject info = (JSONObject) events().get(0)[1];
        assertEquals(2021, events().get(0)[0]);
        assertEquals("{\"CHAT_TYPE\":2,\"Myself\":0,\"User\":\"ann\",\"Data\":\"hi\"}", info.toString());

        // A chat the engine sends is echoed back as an event with Myself set to 1.
        GameFramework.getCallback().onSendChat(new JSONObject().put("CHAT_TYPE", 3).put("Data", "hello"));
        JSONObject own = (JSONObject) events().get(1)[1];
        assertEquals(3, own.getInt("CHAT_TYPE"));
        assertEquals(1, own.getInt("Myself"));
        assertEquals("hello", own.getString("Data"));

        // While paused, incoming chat is held rather than sent, so the count stays 2 until resume
        // delivers it as the third event.
        controller.pause();
        SessionManager.getInstance().deliver(new ChatMessage(ChatChannel.WORLD, false, "bob", "later"));
        assertEquals(2, events().size());
        controller.resume();
        assertEquals("later", ((JSONObject) events().get(2)[1]).getString("Data"));
    }

    @Test
    public void serverEventsAndResponses() throws Exception {
        GameFramework.EventCallback server = Monster.gameFramework.getEventCallback();
        // PurchaseManager is a singleton kept across tests, so the refresh count is compared
        // against this starting value.
        int refreshes = PurchaseManager.getInstance().refreshes;
        Monster.pushNotice();
        Monster.pushNotice();
        FrameLayout overlay = (FrameLayout) monster.getWindow().getDecorView().findViewById(android.R.id.content);
        // Each pushNotice adds one ProgressBar somewhere under the content view; the counter
        // searches the whole tree.
        int notices = countProgressBars(overlay);
        assertEquals(2, notices);

        // Server event 1102 removes one of the two notices.
        server.onServerEvent(1102, new JSONObject(), new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, countProgressBars(overlay));
        server.onServerEvent(1711, new JSONObject(), new JSONObject());
        server.onServerEvent(1706, new JSONObject(), new JSONObject());
        // Of these three events, together exactly two purchase refreshes result.
        server.onServerEvent(5, new JSONObject(), new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(refreshes + 2, PurchaseManager.getInstance().refreshes);

        // A response carrying "message" shows that text; the next one, with only "code" 7, shows
        // "Error 7".
        server.onServerResponse(42, new JSONObject().put("message", "Not enough gold"), new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not enough gold", latestAlertMessage());
        server.onServerResponse(42, new JSONObject().put("code", 7), new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Error 7", latestAlertMessage());

        // Response 1102 removes the remaining notice and also shows its message.
        server.onServerResponse(1102, new JSONObject().put("message", "Busy"), new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, countProgressBars(overlay));
        assertEquals("Busy", latestAlertMessage());

        // Response 1711 shows a fixed purchase failure text whatever its message says.
        server.onServerResponse(1711, new JSONObject().put("message", "x"), new JSONObject());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The purchase failed.", latestAlertMessage());
    }

    // Counts ProgressBars depth first, descending only into ViewGroups that are not themselves
    // ProgressBars.
    private static int countProgressBars(android.view.ViewGroup group) {
        int count = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            android.view.View child = group.getChildAt(i);
            if (child instanceof android.widget.ProgressBar) {
                count++;
            } else if (child instanceof android.view.ViewGroup) {
                count += countProgressBars((android.view.ViewGroup) child);
            }
        }
        return count;
    }

    @Test
    public void noticesShowAndHideInStackOrder() {
        // Popping with no notice shown does nothing.
        Monster.popNotice();
        Monster.pushNotice();
        Monster.pushNotice();
        // The notices live in the second child of the content view.
        FrameLayout overlay = (FrameLayout) ((android.view.ViewGroup) monster.findViewById(android.R.id.content))
                .getChildAt(1);
        android.view.View first = overlay.getChildAt(0);
        // The most recent notice goes first, so the earlier one is still at index 0.
        Monster.popNotice();
        assertEquals(1, overlay.getChildCount());
        assertSame(first, overlay.getChildAt(0));
        Monster.popNotice();
        assertEquals(0, overlay.getChildCount());
        // Popping past empty does nothing and leaves the overlay empty.
        Monster.popNotice();
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void pendingNewsShowsTheLatestItemOnce() {
        // Two items are queued; only the latest is shown.
        NewsManager.getNewsList().add(new NewsManager("Old", "old news"));
        NewsManager.getNewsList().add(new NewsManager("Event", "Double gold today"));
        NewsManager.setPendingNews(true);
        // A second of looper time lets the pending news be picked up and shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Double gold today", latestAlertMessage());
        assertFalse(NewsManager.hasPendingNews());
        // Showing the news clears the flag and empties the list, so two more seconds bring no new
        // dialog.
        assertTrue(NewsManager.getNewsList().isEmpty());
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertSame(shown, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void resultsAndLifecycleReachSnsPurchasesEngineAndChat() {
        SnsManager.results.clear();
        // Request code 10001 is passed on to SnsManager, and the same result also leads to a
        // nativeOnFailed call, as settle shows.
        monster.onActivityResult(10001, Activity.RESULT_OK, new Intent());
        assertEquals(List.of(10001), SnsManager.results);
        assertTrue(NativeCalls.settle().contains("nativeOnFailed[1001, , unpaid]"));

        // Pause, stop, restart and destroy each set the matching GameFramework state and reach
        // PurchaseManager and ActivityTracker.
        controller.pause();
        assertTrue(PurchaseManager.getInstance().paused);
        assertEquals(GameFramework.State.PAUSED, GameFramework.getState());
        controller.stop();
        assertEquals(GameFramework.State.STOPPED, GameFramework.getState());
        assertFalse(ActivityTracker.getStarted().contains(monster));
        controller.restart().resume();
        assertTrue(ActivityTracker.getStarted().contains(monster));
        assertFalse(PurchaseManager.getInstance().paused);
        controller.pause().stop().destroy();
        assertEquals(GameFramework.State.DESTROYED, GameFramework.getState());
        assertTrue(PurchaseManager.getInstance().destroyed);
        // After destroy the SnsManager activity is cleared and chat no longer reaches the engine.
        assertNull(SnsManager.getActivity());
        int sent = events().size();
        SessionManager.getInstance().deliver(new ChatMessage(ChatChannel.WORLD, false, "bob", "gone"));
        assertEquals(sent, events().size());
    }

    @Test
    public void aSecondGameScreenRestartsTheApp() {
        ShadowProcess.clearKilledProcesses();
        // Creating a second Monster while the first is initialized starts LogoActivity and kills
        // the process.
        ActivityController<Monster> second = Robolectric.buildActivity(Monster.class).create();
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogoActivity.class.getName(), restart.getComponent().getClassName());
        // The restart is started through the application rather than an activity, which on Android
        // requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        second.destroy();
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void dpToPixelsScalesByX100() {
        // hdpi has density 1.5, so 10 dp gives 15 pixels.
        assertEquals(15, Monster.dpToPixels(10));
    }
}
