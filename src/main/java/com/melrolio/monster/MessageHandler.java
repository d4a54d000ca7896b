/*
 * Main-looper handler for LogoActivity. A LOGO_SHOW message calls finishOrFadeOut, and other
 * message codes are ignored.
 */
package com.melrolio.monster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * LOGO_SHOW: the logo has been shown for its time.
 */
final class MessageHandler extends Handler
{
	private final LogoActivity activity;

	MessageHandler( LogoActivity activity )
	{
		// Bound to the main looper, so the view work in finishOrFadeOut runs on the UI thread.
		super( Looper.getMainLooper() );
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if ( msg.what == LogoActivity.LOGO_SHOW )
			activity.finishOrFadeOut();
	}
}
