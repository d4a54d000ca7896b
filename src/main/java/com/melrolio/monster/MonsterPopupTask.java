/*
 * Runnable that sets LogoActivity's downloadFinished flag to true when it runs.
 */
package com.melrolio.monster;

/**
 * The expansion file is ready: the last logo may fade out.
 */
final class MonsterPopupTask implements Runnable
{
	private final LogoActivity activity;

	MonsterPopupTask( LogoActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.downloadFinished = true;
	}
}
