// Stand-in for the game's social sign-in service (can't be had here): it keeps the screen it
// serves and the results handed to it.
package com.melrolio.sns;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class SnsManager {
    private static Activity activity = null;
    public static final List<Integer> results = new ArrayList<>();

    public static void init(Activity screen) {
        activity = screen;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activity != null) {
            results.add(requestCode);
        }
    }

    public static void release(Activity screen) {
        if (activity == screen) {
            activity = null;
        }
    }

    public static Activity getActivity() {
        return activity;
    }
}
