/*
 * Main-looper handler for HorizontalScrollView that calls checkScrollEnd when message 1234 arrives
 * and ignores other codes.
 */
package com.melrolio.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1234: check whether the scroll has ended.
 */
final class HorizontalScrollViewHandler extends Handler {
    private final HorizontalScrollView view;

    HorizontalScrollViewHandler(HorizontalScrollView view) {
        // Bound to the main looper, so the check runs on the UI thread.
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1234) {
            view.checkScrollEnd();
        }
    }
}
