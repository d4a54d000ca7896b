/*
 * Robolectric tests of the store and platform settings: MarketUtil's app-store link and settings,
 * the name and parse tables of MarketType and PlatformType, how purchase results reach the plugin
 * for the market, and the ChannelIABPlugin calls into native code. setUp starts an activity for
 * every test and clears the native calls and screens from startup, so each test sees only what it
 * causes itself.
 */
package com.melrolio.framework.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrolio.NativeCalls;
import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.market.MarketType;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class StoreTest {
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        NativeCalls.settle();
        NativeCalls.clear();
        shadowOf(activity).clearNextStartedActivities();
    }

    @Test
    public void gotoAppStoreOpensTheConfiguredMarketsPage() {
        MarketUtil.gotoAppStore();
        // The page is read from the application's shadow, not the activity's. It carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started outside an
        // activity context.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melrolio.monster", page.getDataString());
        assertTrue((page.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void settingsAreReadByName() {
        assertEquals(MarketType.GooglePlay, MarketUtil.market());
        assertEquals(PlatformType.Facebook, MarketUtil.platform());
        assertTrue(MarketUtil.sub_markets().isEmpty());
        Context context = activity.getApplicationContext();
        // Twitter and SMS are enabled in the settings while HUAWEI is not. An unknown type such as
        // 12345 is simply reported as disabled.
        assertTrue(PlatformType.typeEnabled(PlatformType.Twitter, context));
        assertTrue(PlatformType.typeEnabled(PlatformType.SMS, context));
        assertFalse(PlatformType.typeEnabled(PlatformType.HUAWEI, context));
        assertFalse(PlatformType.typeEnabled(12345, context));
    }

    @Test
    public void marketAndPlatformNamesParseAsWritten() {
        int[] markets = { MarketType.GooglePlay, MarketType.Amazon, MarketType.Huawei, MarketType.Aligames,
                MarketType.P360, MarketType.Wechat, MarketType.Alipay, MarketType.Xiaomi, MarketType.Vivo,
                MarketType.Oppo, MarketType.Samsung };
        for (int market : markets) {
            // name followed by an upper-cased parse returns each market unchanged, so parse
            // ignores case.
            assertEquals(market, MarketType.parse(MarketType.name(market).toUpperCase()));
        }
        // An unknown name falls back to GooglePlay, and 7 is not a named market.
        assertEquals(MarketType.GooglePlay, MarketType.parse("unknown"));
        assertEquals("", MarketType.name(7));
        assertEquals(PlatformType.WeChat, PlatformType.parse("wechat"));
        // "UC" parses to 13; "Vivo" is a market name but not a platform, so it parses to 0.
        assertEquals(13, PlatformType.parse("UC"));
        assertEquals(PlatformType.SMS, PlatformType.parse("sms"));
        assertEquals(0, PlatformType.parse("Vivo"));
    }

    @Test
    public void purchaseResultsGoToThePluginCreatedForTheMarket() {
        // Both an OK result with an empty intent and a cancel on the Google Play request code are
        // reported as failed, with an empty product and reason "unpaid". Request code 5 adds
        // nothing.
        activity.onActivityResult(GooglePlayIABPlugin.REQUEST_CODE, Activity.RESULT_OK, new Intent());
        activity.onActivityResult(GooglePlayIABPlugin.REQUEST_CODE, Activity.RESULT_CANCELED, null);
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        assertEquals(List.of("nativeOnFailed[1001, , unpaid]", "nativeOnFailed[1001, , unpaid]"), NativeCalls.settle());
        // The MarketUtil instance is kept before the activity is destroyed. After teardown it no
        // longer claims the Google Play result and returns false.
        MarketUtil market = MarketUtil.marketUtil;
        controller.pause().stop().destroy();
        assertFalse(market.onActivityResult(GooglePlayIABPlugin.REQUEST_CODE, Activity.RESULT_OK, new Intent()));
    }

    @Test
    public void nativeCallsRunOnTheGlThreadInOrder() {
        // Each runNative call is queued. settle() shows them arriving at native code in the same
        // order they were made, with their arguments unchanged.
        ChannelIABPlugin.runNativeOnPurchased(1001, "{}", "sig");
        ChannelIABPlugin.runNativeOnFailed(1001, "gold", "cancelled");
        ChannelIABPlugin.runNativeOnDelayed(1001, "gold", "pending");
        ChannelIABPlugin.runNativeOnVerified(1001, "gold", "ok");
        ChannelIABPlugin.runNativeOnReceiveItemInfo(1001, "[]");
        assertEquals(List.of("nativeOnPurchased[1001, {}, sig]", "nativeOnFailed[1001, gold, cancelled]",
                "nativeOnDelayed[1001, gold, pending]", "nativeOnVerified[1001, gold, ok]",
                "nativeOnReceiveItemInfo[1001, []]"), NativeCalls.settle());
    }
}
