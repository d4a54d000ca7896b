/*
 * Static helpers for server errors and failed purchases. getErrorMessage prefers the response's
 * message and otherwise formats the error code; handlePurchaseFailure shows an OK alert.
 */
package com.melrolio.monster;

import com.melrolio.monster.ui.AlertDialogs;

import org.json.JSONObject;

public class ActionHandler
{
	/**
	 * The response's "message", else a generic text with its "code".
	 */
	public static String getErrorMessage( JSONObject response )
	{
		String message = response.optString( "message" );
		// optString gives empty text for a missing key, so a missing message and an empty one both
		// fall through; a missing code formats as 0.
		if ( message.length() > 0 )
			return message;
		return Monster.instance.getString( R.string.error_code, response.optInt( "code" ) );
	}

	public static void handlePurchaseFailure( Monster monster )
	{
		AlertDialogs.create( monster, monster.getString( R.string.haypitreasure ), monster.getString( R.string.purchase_failed ), null );
	}
}
