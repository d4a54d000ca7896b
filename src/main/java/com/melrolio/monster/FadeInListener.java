/*
 * Animation listener for LogoActivity's fade-in. When the fade ends, it schedules LOGO_SHOW on the
 * activity's handler after the current logo's duration.
 */
package com.melrolio.monster;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Once a logo has faded in, it stays for its duration.
 */
final class FadeInListener implements AnimationListener
{
	private final LogoActivity activity;

	FadeInListener( LogoActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onAnimationStart( Animation animation )
	{
	}

	@Override
	public void onAnimationEnd( Animation animation )
	{
		// The delay, in milliseconds, comes from logoDurations at currentIndex: 2000 keeps that
		// logo up for two seconds before MessageHandler acts.
		activity.handler.sendEmptyMessageDelayed( LogoActivity.LOGO_SHOW, activity.logoDurations[activity.currentIndex] );
	}

	@Override
	public void onAnimationRepeat( Animation animation )
	{
	}
}
