/*
 * Receiver for server events and responses, each with its command id and route.
 */
package com.melrolio.monster;

import org.json.JSONObject;

public interface ServerListener
{
	void onServerEvent( int cmdId, JSONObject info, JSONObject route );

	void onServerResponse( int cmdId, JSONObject response, JSONObject route );
}
