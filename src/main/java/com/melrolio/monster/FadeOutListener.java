/*
 * Animation listener for LogoActivity's fade-out. Only the end event matters, and it calls
 * showNextLogo to advance the sequence.
 */
package com.melrolio.monster;

import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

/**
 * Once a logo has faded out, the next one shows.
 */
final class FadeOutListener implements AnimationListener
{
	private final LogoActivity activity;

	FadeOutListener( LogoActivity activity )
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
		// The next logo waits until the fade has fully ended, so the old one is gone first.
		activity.showNextLogo();
	}

	@Override
	public void onAnimationRepeat( Animation animation )
	{
	}
}
