/*
 * Vertical counterpart of the horizontal scroll view: it tracks position changes and touch state
 * to give a ScrollListener start, progress and end callbacks. Each change or touch lift re-arms
 * one delayed handler message, and checkScrollEnd reports the end only with the finger up. Touch
 * drags may overscroll vertically by a fraction of the view height.
 */
package com.melrolio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ScrollView extends android.widget.ScrollView {
	private ScrollListener listener;
	private boolean scrolling;
	private boolean touching;
	private Handler handler = new ScrollViewHandler(this);
	/**
	 * Fraction of the view height allowed as touch overscroll; 0.5 on an 800 px tall view gives
	 * 400 px.
	 */
	private float overScrollRatio = 0.5f;

	public ScrollView(Context context) {
		super(context);
		init(context);
	}

	public ScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private int getMaxOverScrollY() {
		// A negative product clamps to 0, which disables touch overscroll; before layout, the
		// height is 0, so the result is 0.
		return Math.max((int) (overScrollRatio * getHeight()), 0);
	}

	private void checkScrollChange(int l, int t, int oldl, int oldt) {
		if (null == listener) {
			scrolling = false;
		} else {
			if (l != oldl || t != oldt) {
				if (!scrolling) {
					scrolling = true;
					listener.onScrollStart(this, oldl, oldt);
				} else {
					listener.onScrolling(this);
				}
			}
			if (scrolling) {
				scheduleScrollCheck();
			}
		}
	}

	private void init(Context context) {
	}

	public void setListener(ScrollListener listener) {
		this.listener = listener;
	}

	private void scheduleScrollCheck() {
		// Clearing first leaves only one pending check, so continuous movement keeps postponing it
		// by 100 ms.
		handler.removeMessages(1234);
		handler.sendEmptyMessageDelayed(1234, 100);
	}

	final void checkScrollEnd() {
		if (null == listener) {
			scrolling = false;
		} else {
			if (scrolling) {
				// A finger still down keeps the scroll alive by re-arming; only with it lifted
				// does the flag clear and onScrollEnd fire once.
				if (touching) {
					scheduleScrollCheck();
				} else {
					scrolling = false;
					listener.onScrollEnd(this);
				}
			}
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkScrollChange(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		// Pointer down and up are separate masked actions, so extra fingers do not change
		// touching.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			touching = true;
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			touching = false;
			scheduleScrollCheck();
			break;
		}
		}
		return super.onTouchEvent(ev);
	}

	@TargetApi(9)
	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Only touch drags use the height-based vertical limit; non-touch overscroll keeps the
		// framework value, and the horizontal limit passes through.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX,
				isTouchEvent ? getMaxOverScrollY() : maxOverScrollY,
				isTouchEvent);
	}
}
