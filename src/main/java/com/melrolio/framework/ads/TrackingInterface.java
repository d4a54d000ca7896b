/*
 * Contract for a tracker that receives purchase values and named events with JSON data.
 */
package com.melrolio.framework.ads;

public interface TrackingInterface {

    public void trackPurchase(float value);
    public void trackEvent(final String event, final String json);
}
