/*
 * Forwards chat requests from the game framework to SessionManager, mapping CHAT_TYPE onto a
 * ChatChannel and sending the Data text.
 */
package com.melrolio.monster;

import com.melrolio.framework.chat.ChatChannel;
import com.melrolio.framework.chat.SessionManager;
import com.melrolio.gameframework.GameFramework;

import org.json.JSONObject;

/**
 * Sends the engine's chat on the channel CHAT_TYPE names (its ordinal + 1, as in event 2021).
 */
final class ChatCallback implements GameFramework.Callback
{
	private final Monster monster;

	ChatCallback( Monster monster )
	{
		this.monster = monster;
	}

	@Override
	public void onSendChat( JSONObject info )
	{
		// CHAT_TYPE is 1-based, so 1 gives ChatChannel.values()[0]. An absent key reads as 0, and
		// index -1 throws ArrayIndexOutOfBoundsException.
		ChatChannel channel = ChatChannel.values()[info.optInt( "CHAT_TYPE" ) - 1];
		SessionManager.getInstance().send( channel, info.optString( "Data" ) );
	}
}
