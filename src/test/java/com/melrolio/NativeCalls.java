/*
 * Robolectric shadows replace the static native methods of AppActivity, MelrolioAccount,
 * GooglePlayAds, ChannelIABPlugin, MelrolioRemotePush and MelrolioSchema, so tests record these
 * calls instead of entering native code. Each shadow appends the method name and its arguments to
 * one shared list. settle flushes the GL thread and the main looper before returning a copy of
 * that list. clear resets the list and the ad flag between tests. Only nativeCanShowAds returns a
 * value, taken from canShowAds.
 */
package com.melrolio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrolio.framework.account.MelrolioAccount;
import com.melrolio.framework.ads.GooglePlayAds;
import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.platform.ChannelIABPlugin;
import com.melrolio.framework.util.MelrolioRemotePush;
import com.melrolio.framework.util.MelrolioSchema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records the calls into native code (the game's C++ side) through test shadows. */
public final class NativeCalls {
    /**
     * Guarded by the NativeCalls class lock: record and clear are static synchronized, and settle
     * copies the list inside synchronized (NativeCalls.class).
     */
    private static final List<String> calls = new ArrayList<>();
    /**
     * The value the nativeCanShowAds shadow returns; setting it to false holds until clear puts it
     * back to true.
     */
    public static boolean canShowAds = true;

    static synchronized void record(String name, Object... args) {
        // deepToString prints arrays and lists by content, so nativeRewardItem("gem", 3) is stored
        // as nativeRewardItem[gem, 3].
        calls.add(name + Arrays.deepToString(args));
    }

    /** Waits for the GL thread, runs the UI thread's due work, and returns the calls so far. */
    public static List<String> settle() {
        // Three rounds, because GL work can post to the UI thread and UI work can queue GL events;
        // each round drains both once.
        for (int i = 0; i < 3; i++) {
            if (Cocos2dxGLSurfaceView.getInstance() != null) {
                CountDownLatch latch = new CountDownLatch(1);
                // queueEvent runs countDown after the events already queued on the GL thread, so
                // reaching it means the earlier ones have run.
                Cocos2dxGLSurfaceView.getInstance().queueEvent(latch::countDown);
                try {
                    // Waits at most 5 seconds; on a timeout, await returns false, which is
                    // ignored, and the round continues.
                    latch.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // An interrupt fails the test as an AssertionError.
                    throw new AssertionError(e);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        synchronized (NativeCalls.class) {
            // Returns a copy, so later records do not change the caller's list.
            return new ArrayList<>(calls);
        }
    }

    public static synchronized void clear() {
        calls.clear();
        canShowAds = true;
    }

    /**
     * isInAndroidSdk = false tells Robolectric the shadowed class is app code. Extending
     * ShadowActivity keeps the usual activity shadowing for AppActivity.
     */
    @Implements(value = AppActivity.class, isInAndroidSdk = false)
    public static class App extends ShadowActivity {
        @Implementation
        protected static void nativeSetCurrentIAP(int marketType, String marketName) {
            record("nativeSetCurrentIAP", marketType, marketName);
        }
    }

    /**
     * Account callbacks are recorded with every argument, including the type, so a test can tell
     * login sources apart.
     */
    @Implements(value = MelrolioAccount.class, isInAndroidSdk = false)
    public static class Account {
        @Implementation
        protected static void nativePermissionsRequested() {
            record("nativePermissionsRequested");
        }

        @Implementation
        protected static void nativeSetMySocialInfo(int type, String id, String name, String picture) {
            record("nativeSetMySocialInfo", type, id, name, picture);
        }

        @Implementation
        protected static void nativeSetFriendsSocialInfo(int type, ArrayList<String> socialInfo) {
            record("nativeSetFriendsSocialInfo", type, socialInfo);
        }

        @Implementation
        protected static void nativeSentInvitationToFriends(int type, ArrayList<String> ids) {
            record("nativeSentInvitationToFriends", type, ids);
        }

        @Implementation
        protected static void nativeGetGCAccount(int type, String account, String token, String nickName, String head) {
            record("nativeGetGCAccount", type, account, token, nickName, head);
        }

        @Implementation
        protected static void nativeLoginFailed(int type) {
            record("nativeLoginFailed", type);
        }

        @Implementation
        protected static void nativeShareResult(int type, boolean result) {
            record("nativeShareResult", type, result);
        }
    }

    /**
     * Ad callbacks; a nativeCanShowAds query is recorded too, so it appears in the call list like
     * any other call.
     */
    @Implements(value = GooglePlayAds.class, isInAndroidSdk = false)
    public static class Ads {
        @Implementation
        protected static void nativeRewardItem(String item, int itemCount) {
            record("nativeRewardItem", item, itemCount);
        }

        @Implementation
        protected static void nativeRewardedVideoDidClose() {
            record("nativeRewardedVideoDidClose");
        }

        @Implementation
        protected static void nativeRewardedVideoDidReceive() {
            record("nativeRewardedVideoDidReceive");
        }

        @Implementation
        protected static void nativeRewardedVideoLoadFailed() {
            record("nativeRewardedVideoLoadFailed");
        }

        /**
         * The only shadow with a result: it records the call, then answers with canShowAds.
         */
        @Implementation
        protected static boolean nativeCanShowAds() {
            record("nativeCanShowAds");
            return canShowAds;
        }
    }

    /**
     * Purchase callbacks record the type, item key and payload text exactly as given.
     */
    @Implements(value = ChannelIABPlugin.class, isInAndroidSdk = false)
    public static class Iab {
        @Implementation
        protected static void nativeOnPurchased(int type, String info, String signature) {
            record("nativeOnPurchased", type, info, signature);
        }

        @Implementation
        protected static void nativeOnFailed(int type, String itemKey, String info) {
            record("nativeOnFailed", type, itemKey, info);
        }

        @Implementation
        protected static void nativeOnDelayed(int type, String itemKey, String info) {
            record("nativeOnDelayed", type, itemKey, info);
        }

        @Implementation
        protected static void nativeOnVerified(int type, String itemKey, String info) {
            record("nativeOnVerified", type, itemKey, info);
        }

        @Implementation
        protected static void nativeOnReceiveItemInfo(int type, String skuDetail) {
            record("nativeOnReceiveItemInfo", type, skuDetail);
        }
    }

    /**
     * Push token changes are recorded with the type, the device code and the token.
     */
    @Implements(value = MelrolioRemotePush.class, isInAndroidSdk = false)
    public static class Push {
        @Implementation
        protected static void nativeTokenChanged(int type, int dev, String token) {
            record("nativeTokenChanged", type, dev, token);
        }
    }

    /**
     * Incoming URL actions are recorded with the action id and its parameter.
     */
    @Implements(value = MelrolioSchema.class, isInAndroidSdk = false)
    public static class Schema {
        @Implementation
        protected static void nativeUrlOpen(String actionId, String param) {
            record("nativeUrlOpen", actionId, param);
        }
    }
}
