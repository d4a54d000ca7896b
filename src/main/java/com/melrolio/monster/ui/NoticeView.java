/*
 * Lazily attaches a full-screen FrameLayout over the activity's content and centres notice views
 * on it. NoticeItem calls add and remove.
 */
package com.melrolio.monster.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The layer that busy notices show on. It is made before its screen has a window, so the overlay
 * is built on first use.
 */
public class NoticeView
{
	private final Activity activity;
	private FrameLayout overlay;

	public NoticeView( Activity activity )
	{
		this.activity = activity;
	}

	public FrameLayout getOverlay()
	{
		if ( overlay == null )
		{
			overlay = new FrameLayout( activity );
			// addContentView layers the overlay above the existing content at full size. The null
			// check above keeps the overlay from being added twice.
			activity.addContentView( overlay, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
		}
		return overlay;
	}

	void add( View notice )
	{
		getOverlay().addView( notice, new FrameLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER ) );
	}

	void remove( View notice )
	{
		// Removing goes through getOverlay as well, so it creates and attaches the overlay if none
		// exists yet.
		getOverlay().removeView( notice );
	}
}
