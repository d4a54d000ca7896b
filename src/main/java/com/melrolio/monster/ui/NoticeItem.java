/*
 * Wraps one spinner on a NoticeView. show adds a ProgressBar only once and hide removes it, so
 * repeating either call does nothing.
 */
package com.melrolio.monster.ui;

import android.widget.ProgressBar;

/**
 * One busy notice on a NoticeView.
 */
public class NoticeItem
{
	private final NoticeView panel;
	private ProgressBar view;

	public NoticeItem( NoticeView panel )
	{
		this.panel = panel;
	}

	public void show()
	{
		if ( view == null )
		{
			// The spinner is built with the overlay's context, which is the activity the
			// NoticeView holds.
			view = new ProgressBar( panel.getOverlay().getContext() );
			panel.add( view );
		}
	}

	public void hide()
	{
		if ( view != null )
		{
			panel.remove( view );
			view = null;
		}
	}
}
