/*
 * Holds the AppActivity handed to onCreate; the field stays null until that call.
 */
package com.melrolio.framework.util;

import com.melrolio.framework.core.AppActivity;

/**
 * Keeps the activity that web views open on.
 */
public class WebviewUtil {
    private AppActivity appActivity = null;

    public void onCreate(AppActivity activity) {
        appActivity = activity;
    }
}
