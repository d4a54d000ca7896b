/*
 * Runnable that sets LogoActivity's logoView to GONE, freeing its layout space; it must run on the
 * UI thread.
 */
package com.melrolio.monster;

import android.view.View;

/**
 * Hides the logo while a download goes on.
 */
final class HideTask implements Runnable
{
	private final LogoActivity activity;

	HideTask( LogoActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.logoView.setVisibility( View.GONE );
	}
}
