// Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here).
package com.facebook;

import android.content.Context;

/**
 * Unlike this empty stub, the Facebook SDK's initialization reads the application ID from the
 * manifest.
 */
public final class FacebookSdk {
    /** Nothing to set up: the stand-in's screens and requests need no application state. */
    public static void sdkInitialize(Context context) {
    }
}
