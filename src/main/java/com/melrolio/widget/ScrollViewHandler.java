/*
 * Main-looper handler for ScrollView that calls checkScrollEnd on message 1234 and ignores other
 * codes, so the check runs on the UI thread.
 */
package com.melrolio.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1234: check whether the scroll has ended.
 */
final class ScrollViewHandler extends Handler {
	private final ScrollView view;

	ScrollViewHandler(ScrollView view) {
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
