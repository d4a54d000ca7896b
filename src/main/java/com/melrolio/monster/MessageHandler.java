package com.melrolio.monster;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * LOGO_SHOW: the logo has been shown for its time.
 */
final class MessageHandler extends Handler
{
	static final int LOGO_SHOW = 1000;
	private final LogoActivity activity;

	MessageHandler( LogoActivity activity )
	{
		super( Looper.getMainLooper() );
		this.activity = activity;
	}

	@Override
	public void handleMessage( Message msg )
	{
		if ( msg.what == LOGO_SHOW )
			activity.finishOrFadeOut();
	}
}
