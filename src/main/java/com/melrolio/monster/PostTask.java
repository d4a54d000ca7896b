/*
 * Self-rescheduling Runnable: each run shows pending news, then posts itself again to Monster's
 * handler after 1000 ms.
 */
package com.melrolio.monster;

/**
 * While the game screen is resumed, shows pending news every second.
 */
final class PostTask implements Runnable
{
	private final Monster monster;

	PostTask( Monster monster )
	{
		this.monster = monster;
	}

	@Override
	public void run()
	{
		monster.showPendingNews();
		monster.handler.postDelayed( this, 1000 );
	}
}
