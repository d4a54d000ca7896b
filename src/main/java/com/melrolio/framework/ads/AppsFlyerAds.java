/*
 * Implements the tracking interface without effect: onCreate keeps the activity, and trackEvent
 * and trackPurchase ignore their arguments.
 */
package com.melrolio.framework.ads;

import com.melrolio.framework.core.AppActivity;

public class AppsFlyerAds implements TrackingInterface {
    public void onCreate(AppActivity activity) {
        appActivity = activity;
    }

    @Override
    public void trackEvent(String category, String action) {
    }

    @Override
    public void trackPurchase(float amount) {
    }

    private final String TAG = "AppsFlyerAds";
    private AppActivity appActivity = null;
}
