// Stand-in for the Google Mobile Ads SDK's interstitial ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
            final InterstitialAdLoadCallback callback) {
        MobileAds.answerLoad("interstitial", adUnitId, () -> callback.onAdLoaded(new InterstitialAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        MobileAds.log.add("show interstitial " + adUnitId);
        // Calls back at once without a screen; the SDK opens an ad activity first.
        FullScreenContentCallback.show(callback, null);
    }
}
