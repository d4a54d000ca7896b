/*
 * Callbacks for a scroll's start, each scrolling step and its end.
 */
package com.melrolio.widget;

import android.view.View;

public interface ScrollListener {
	/** The scroll started from the old position (oldl, oldt). */
	void onScrollStart(View view, int oldl, int oldt);

	void onScrolling(View view);

	void onScrollEnd(View view);
}
