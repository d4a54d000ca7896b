// Stand-in for the Google Mobile Ads SDK's rewarded ad: when shown it earns the reward a test
// set, if any.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest request,
            final RewardedAdLoadCallback callback) {
        MobileAds.answerLoad("rewarded", adUnitId, () -> callback.onAdLoaded(new RewardedAd(adUnitId)),
                callback::onAdFailedToLoad);
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        final RewardItem reward = MobileAds.reward();
        MobileAds.log.add("show rewarded " + adUnitId);
        // All callbacks run at once with no screen; the SDK grants the reward only after the ad is
        // watched.
        FullScreenContentCallback.show(callback, reward == null ? null : () -> listener.onUserEarnedReward(reward));
    }
}
