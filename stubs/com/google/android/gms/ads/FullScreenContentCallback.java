// Stand-in for the Google Mobile Ads SDK's full-screen callback.
package com.google.android.gms.ads;

/**
 * No onAdClicked here; the Google Mobile Ads SDK's callback also has it.
 */
public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }

    /** A shown ad: it shows, records an impression, earns (a rewarded one) and is closed. */
    public static void show(FullScreenContentCallback callback, Runnable earn) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdImpression();
        }
        if (earn != null) {
            earn.run();
        }
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
