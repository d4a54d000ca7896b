/*
 * Robolectric tests for the framework utilities: log-level filtering read back through ShadowLog,
 * clipboard copy and language reporting on a live AppActivity across a locale change, the splash
 * screen handing window focus back to the game screen after a delay, and the notification screen
 * showing its layout. The class-level config installs the NativeCalls shadows for every test here,
 * so each activity starts with them in place.
 */
package com.melrolio.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;

import com.melrolio.NativeCalls;
import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.core.SplashActivity;
import com.melrolio.monster.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class UtilTest {
    /** The game screen, noting when it gets the window focus back. */
    public static class Game extends AppActivity {
        /**
         * Every focus value the activity receives, in arrival order, so a test can tell whether
         * focus came back and when; tests clear it before the action they check.
         */
        final List<Boolean> focus = new ArrayList<>();

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            // AppActivity's own focus handling runs first, so recording here does not change how
            // the screen behaves.
            super.onWindowFocusChanged(hasFocus);
            focus.add(hasFocus);
        }
    }

    @Test
    public void logWritesOnlyTheLevelsSet() {
        // ShadowLog keeps entries for the whole run, so clearing it first means only this test's
        // lines are compared.
        ShadowLog.clear();
        // At WARN the info and debug calls are dropped and warn and error pass; format arguments
        // are applied, so "warn %d" with 2 is logged as "warn 2".
        MelrolioLog.SetLogLevel(MelrolioLog.LOG_LEVEL.WARN);
        MelrolioLog.i("info");
        MelrolioLog.d("debug %d", 1);
        MelrolioLog.w("warn %d", 2);
        MelrolioLog.e("error");
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MelrolioLog.TAG)) {
            logged.add(item.msg);
        }
        assertEquals(List.of("warn 2", "error"), logged);
        // The level is static, so it is set back to NONE here to keep it from reaching later
        // tests.
        MelrolioLog.SetLogLevel(MelrolioLog.LOG_LEVEL.NONE);
    }

    @Test
    public void clipboardLanguageAndLocale() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        AppActivity game = controller.get();
        AppActivity.copyToClipboard("ABC-123");
        // Idling the main looper runs any work the static copy queued before the clipboard is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ABC-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The default test locale is reported as a language-country tag, en-US.
        assertEquals("en-US", AppActivity.getCurrentLanguage());
        // The JVM default locale is global, so it is saved here and restored in finally for the
        // tests that follow.
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            Configuration chinese = new Configuration(game.getResources().getConfiguration());
            chinese.setLocale(Locale.SIMPLIFIED_CHINESE);
            // assertSame on the next line shows the activity handles the configuration change
            // itself rather than being recreated, yet its resources now resolve the Chinese
            // strings.
            controller.configurationChange(chinese);
            assertSame(game, controller.get());
            assertEquals("Chinese", game.getString(R.string.language));
            assertEquals("zh-CN", AppActivity.getCurrentLanguage());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void splashStopFinishesTheSplashAndRefocusesTheGame() {
        // The game screen is started before the splash, so it is the one expected to get focus
        // back when the splash closes.
        Game game = Robolectric.buildActivity(Game.class).setup().get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Drops the focus events from setup so only the refocus after the splash is counted.
        game.focus.clear();
        SplashActivity.notifySplashOff();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // One idle finishes the splash but delivers no focus yet, so the refocus is delayed rather
        // than immediate.
        assertTrue(game.focus.isEmpty());
        // Moving the looper clock forward 200 ms runs the delayed refocus, which reports exactly
        // one true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of(true), game.focus);
    }

    @Test
    public void notificationActivityShowsItsLayout() {
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A single child under the content frame means the activity set exactly one root view.
        assertEquals(1, content.getChildCount());
    }
}
