// Stand-in for the Google Mobile Ads SDK (an ad service that can't be had here). Loads answer
// on the main thread: with no fill, unless a test's own call to setTestFill makes it fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class MobileAds {
    private static boolean fill = false;
    private static RewardItem reward = null;
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();
    /** What was asked of the ad service, in order: "load <format> <unit>" and "show <format> <unit>". */
    public static final List<String> log = new CopyOnWriteArrayList<>();

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Completes at once here; the Google Mobile Ads SDK first starts its mediation adapters.
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    /** For tests only: whether loads fill, and the reward that a shown rewarded ad earns. */
    public static void setTestFill(boolean filled, RewardItem earned) {
        fill = filled;
        reward = earned;
    }

    public static RewardItem reward() {
        return reward;
    }

    /** Logs a load and answers it on the main thread: filled, or with no fill. */
    public static void answerLoad(String format, String adUnitId, final Runnable filled,
            final Consumer<LoadAdError> failed) {
        log.add("load " + format + " " + adUnitId);
        final boolean fills = fill;
        post(() -> {
            if (fills) {
                filled.run();
            } else {
                failed.accept(LoadAdError.noFill());
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
