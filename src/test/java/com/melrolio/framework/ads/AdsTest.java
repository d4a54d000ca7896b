/*
 * Robolectric tests of GooglePlayAds and TrackingAds against a recording MobileAds. MobileAds.log
 * lists every ad load and show in order, and setTestFill decides whether loads fill and which
 * reward a rewarded ad pays. Starting the activity loads an interstitial and then a rewarded ad.
 * When an interstitial fills, the code asks native code through nativeCanShowAds whether to show
 * it at once. tearDown turns fill off again so a filled state never carries into the next test.
 */
package com.melrolio.framework.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.melrolio.NativeCalls;
import com.melrolio.framework.core.AppActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class AdsTest {
    // The ad unit ids the log entries are expected to name. TEST_REWARDED only appears once test
    // mode is switched on.
    static final String INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
    static final String REWARDED = "ca-app-pub-3940256099942544/5354046379";
    static final String TEST_REWARDED = "ca-app-pub-3940256099942544/5224354917";

    @Before
    public void setUp() {
        NativeCalls.clear();
        MobileAds.log.clear();
    }

    @After
    public void tearDown() {
        MobileAds.setTestFill(false, null);
    }

    private AppActivity start() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        NativeCalls.settle();
        return activity;
    }

    @Test
    public void aFilledInterstitialShowsWhenNativeCodeAllows() {
        MobileAds.setTestFill(true, null);
        start();
        // Startup logs both loads, then shows the filled interstitial at once because native code
        // allows it, giving three entries.
        assertTrue(NativeCalls.settle().contains("nativeCanShowAds[]"));
        assertEquals(List.of("load interstitial " + INTERSTITIAL, "load rewarded " + REWARDED,
                "show interstitial " + INTERSTITIAL), MobileAds.log);
        // The interstitial was consumed when it was shown. Asking to show again therefore starts a
        // fresh load, and that load is shown when it fills: entries 3 and 4.
        assertFalse(GooglePlayAds.hasInterstitialAds());
        GooglePlayAds.showInterstitialAds();
        NativeCalls.settle();
        assertEquals(List.of("load interstitial " + INTERSTITIAL, "show interstitial " + INTERSTITIAL),
                MobileAds.log.subList(3, 5));
    }

    @Test
    public void aFilledInterstitialStaysWhenNativeCodeRefuses() {
        MobileAds.setTestFill(true, null);
        // With native code refusing, the filled interstitial stays loaded, and no show entry is
        // ever logged.
        NativeCalls.canShowAds = false;
        start();
        assertFalse(MobileAds.log.contains("show interstitial " + INTERSTITIAL));
    }

    @Test
    public void failedLoadsTellNativeCodeAndRetryAfterTwoSeconds() {
        start();
        // Without fill, the rewarded load fails and native code is told.
        assertTrue(NativeCalls.settle().contains("nativeRewardedVideoLoadFailed[]"));
        assertFalse(GooglePlayAds.hasRewardedVideo());
        GooglePlayAds.showInterstitialAds();
        // The show request finds no interstitial, so it logs a third entry, a new interstitial
        // load.
        assertEquals(3, MobileAds.log.size());
        assertEquals("load interstitial " + INTERSTITIAL, MobileAds.log.get(2));
        // The retries are posted two seconds later on the main looper. Idling for exactly that
        // long runs them, and the log grows from 3 to 6 entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(MobileAds.log.contains("load rewarded " + REWARDED));
        assertEquals(6, MobileAds.log.size());
    }

    @Test
    public void aRewardedAdPaysItsRewardOnceThenCloses() {
        MobileAds.setTestFill(true, new RewardItem("gems", 5));
        // Native code refuses interstitials here, so only the rewarded ad is shown.
        NativeCalls.canShowAds = false;
        start();
        assertTrue(NativeCalls.settle().contains("nativeRewardedVideoDidReceive[]"));
        assertTrue(GooglePlayAds.hasRewardedVideo());
        NativeCalls.clear();
        // Showing pays the fill's reward (gems, 5) before reporting the close, then loads the next
        // rewarded ad and reports that it arrived.
        GooglePlayAds.showRewardedVideo();
        assertEquals(List.of("nativeRewardItem[gems, 5]", "nativeRewardedVideoDidClose[]",
                "nativeRewardedVideoDidReceive[]"), NativeCalls.settle());

        NativeCalls.clear();
        // After the fill is switched to no reward item, the next show reports only the close and
        // the reload. The reward comes from the fill in force when the ad is shown.
        MobileAds.setTestFill(true, null);
        GooglePlayAds.showRewardedVideo();
        assertEquals(List.of("nativeRewardedVideoDidClose[]", "nativeRewardedVideoDidReceive[]"), NativeCalls.settle());
    }

    @Test
    public void testModeSwitchesTheRewardedUnitAndRequestsAgain() {
        AppActivity activity = start();
        // The ANDROID_ID set here is the source of the second test-device id checked below.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9b17c0d4e8a1");
        MobileAds.log.clear();
        GooglePlayAds.setIsTest(true);
        // setIsTest posts its work to the main looper, so the looper must be idled before the
        // reload shows up in the log.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("load rewarded " + TEST_REWARDED, MobileAds.log.get(0));
        List<String> devices = MobileAds.getRequestConfiguration().getTestDeviceIds();
        assertEquals(2, devices.size());
        // The expected string is the id the code derives from the ANDROID_ID above.
        assertEquals("3AA5C97724879AF6074348FB3FC55856", devices.get(1));
    }

    @Test
    public void trackingFansOutToEveryTrackerOnlyOnceItExists() {
        // With no TrackingAds yet, tracking calls must return quietly. The 1f purchase made here
        // never reaches the trackers added later.
        TrackingAds.trackingAds = null;
        TrackingAds.trackingPurchase(1f);
        AppActivity activity = start();
        final List<String> tracked = new ArrayList<>();
        for (final String name : new String[] { "a", "b" }) {
            activity.getTrackingAds().addTracking(new TrackingInterface() {
                @Override
                public void trackPurchase(float value) {
                    tracked.add(name + " purchase " + value);
                }

                @Override
                public void trackEvent(String event, String json) {
                    tracked.add(name + " " + event + " " + json);
                }
            });
        }
        TrackingAds.trackingPurchase(4.99f);
        TrackingAds.trackingEvent("level", "{\"n\":3}");
        // Sorting makes the check independent of the order in which trackers are called; it only
        // requires that each tracker saw each event once.
        tracked.sort(null);
        assertEquals(List.of("a level {\"n\":3}", "a purchase 4.99", "b level {\"n\":3}", "b purchase 4.99"), tracked);
    }
}
