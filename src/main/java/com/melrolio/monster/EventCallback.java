/*
 * Relays server events and responses from the framework to Monster.instance, posting each onto its
 * UI thread through runOnUiThread.
 */
package com.melrolio.monster;

import com.melrolio.gameframework.GameFramework;

import org.json.JSONObject;

/**
 * Hands the engine's server events and responses to the game screen on its UI thread.
 */
final class EventCallback implements GameFramework.EventCallback
{
	@Override
	public void onServerEvent( final int cmdId, final JSONObject info, final JSONObject route )
	{
		// The parameters are final so the lambda can capture them. Monster.instance inside the
		// lambda is read when the task runs, not when it is posted.
		Monster.instance.runOnUiThread( () -> Monster.instance.onServerEvent( cmdId, info, route ) );
	}

	@Override
	public void onServerResponse( final int cmdId, final JSONObject response, final JSONObject route )
	{
		Monster.instance.runOnUiThread( () -> Monster.instance.onServerResponse( cmdId, response, route ) );
	}
}
