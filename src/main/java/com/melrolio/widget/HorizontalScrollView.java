/*
 * Reports scroll start, progress and end to a ScrollListener by watching position changes and
 * touch state, and limits touch-driven horizontal overscroll to a fraction of the view width. Each
 * position change sets the scrolling flag and re-arms a delayed message on the handler, and
 * lifting or cancelling a touch re-arms it too. checkScrollEnd reports the end only when scrolling
 * is set and no finger is down; otherwise it re-arms. With no listener, the scrolling flag is kept
 * false and nothing is scheduled.
 */
package com.melrolio.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {
    private ScrollListener listener;
    private boolean scrolling;
    private boolean touching;
    private Handler handler = new HorizontalScrollViewHandler(this);
    /**
     * Fraction of the view width allowed as touch overscroll; the default 0.5 on a 1080 px wide
     * view gives 540 px.
     */
    private float overScrollRatio = 0.5f;

    public HorizontalScrollView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private int getMaxOverScrollX() {
        // A negative ratio clamps to 0, which means no overscroll. Before layout, getWidth is 0,
        // so the result is also 0.
        return Math.max(0, (int) (overScrollRatio * getWidth()));
    }

    private void init(Context context) {
    }

    private void scheduleScrollCheck() {
        // Removing before sending keeps a single pending check, so each new movement pushes the
        // deadline 100 ms later instead of queueing more checks.
        handler.removeMessages(1234);
        handler.sendEmptyMessageDelayed(1234, 100);
    }

    final void checkScrollEnd() {
        if (null == listener) {
            scrolling = false;
        } else {
            if (scrolling) {
                // While a finger is still down the check only re-arms, so pausing mid-drag does
                // not end the scroll; onScrollEnd fires once per scroll and then clears the flag.
                if (touching) {
                    scheduleScrollCheck();
                } else {
                    scrolling = false;
                    listener.onScrollEnd(this);
                }
            }
        }
    }

    /**
     * 设置可越界的比例
     *
     * @param ratio 0.0表示禁用越界，1.0表示宽度
     */
    public void setOverScrollRatio(float ratio) {
        // No range check here: negative values act as 0 through getMaxOverScrollX, and values
        // above 1 allow more than one width; the new value applies from the next touch drag.
        overScrollRatio = ratio;
    }

    public void setListener(ScrollListener listener) {
        this.listener = listener;
    }

    public boolean isScrolling() {
        return scrolling;
    }

    private void checkScrollChange(int l, int t, int oldl, int oldt) {
        if (null == listener) {
            scrolling = false;
        } else {
            // The first change passes the old position to onScrollStart; later changes call
            // onScrolling, and every change keeps the end check pushed back.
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

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkScrollChange(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Masking strips the pointer index, but pointer down and up are separate actions, so only
        // the first finger down and the final up or cancel change touching.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                touching = false;
                // Re-arming on lift lets the end be reported even when no further position change
                // follows.
                scheduleScrollCheck();
                break;
            }
        }
        return super.onTouchEvent(ev);
    }

    @TargetApi(9)
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch drags get the ratio-based limit; flings and other non-touch overscroll keep
        // the framework's maxOverScrollX, and the vertical values pass through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                scrollRangeX, scrollRangeY, isTouchEvent ? getMaxOverScrollX() : maxOverScrollX, maxOverScrollY,
                isTouchEvent);
    }
}
