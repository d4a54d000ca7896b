/*
 * Fans purchase and event tracking out to a set of TrackingInterface implementations, and onCreate
 * registers one AppsFlyerAds tracker. Static methods reach the single instance held in
 * trackingAds. Each call posts a runnable to the UI thread, and that runnable loops over the
 * registered trackers.
 */
package com.melrolio.framework.ads;

import com.melrolio.framework.core.AppActivity;

import java.util.HashSet;

public class TrackingAds {
    private final String TAG = "TrackingAdsMgr";
    private AppActivity appActivity = null;
    /**
     * A HashSet ignores a second add of the same tracker, and it calls trackers in no fixed order.
     */
    HashSet<TrackingInterface>    allTrackings = new HashSet<TrackingInterface>();
    public static TrackingAds trackingAds = null;
    public TrackingAds()
    {
        trackingAds = this;
    }
    public  void onCreate(AppActivity activity)
    {
        appActivity = activity;
        AppsFlyerAds  appsFlyerAds = new AppsFlyerAds();
        appsFlyerAds.onCreate(appActivity);
        this.addTracking(appsFlyerAds);
    }

    public  void clear()
    {
        allTrackings.clear();
    }
    public  void addTracking(TrackingInterface ti)
    {
        allTrackings.add(ti);
    }
    public void trackPurchase(final float value )
    {

        // The set is iterated when the runnable runs, so it reaches the trackers registered at
        // that moment.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for( TrackingInterface ti : allTrackings)
                {
                    ti.trackPurchase(value);
                }
            }
        });

    }

    public void trackEvent(final String event, final String json)
    {
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for( TrackingInterface ti : allTrackings)
                {
                    ti.trackEvent(event, json);
                }
            }
        });

    }

    /**
     * Does nothing until a TrackingAds has been constructed.
     */
    public static void trackingPurchase(final float value)
    {
        if( null != trackingAds) {
            trackingAds.trackPurchase(value);
        }
    }
    public static void trackingEvent(final String event, final String json)
    {
        if( null != trackingAds)
        {
            trackingAds.trackEvent(event, json);
        }
    }

}
