/*
 * Static debug and exception logging that writes to android.util.Log only while the shared level
 * is above its default of 0.
 */
package com.melrolio.framework.log;

import android.util.Log;

/**
 * Logs through android.util.Log while level is above 0; 0 turns logging off.
 */
public class Logger {
    public static int level = 0;

    public static void log(String tag, String text) {
        if (level > 0) {
            Log.d(tag, text);
        }
    }

    public static void logException(Throwable e) {
        if (level > 0) {
            Log.e("Logger", String.valueOf(e.getMessage()), e);
        }
    }
}
