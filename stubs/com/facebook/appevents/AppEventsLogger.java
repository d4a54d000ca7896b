// Stand-in for the Facebook SDK's app events: remembers the activated application.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private static Application activated = null;

    public static void activateApp(Application application) {
        activated = application;
    }
}
