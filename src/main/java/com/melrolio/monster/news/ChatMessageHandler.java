/*
 * Shows a news item's title and content in an OK alert on the game screen.
 */
package com.melrolio.monster.news;

import com.melrolio.monster.Monster;
import com.melrolio.monster.ui.AlertDialogs;
import com.melrolio.news.NewsManager;

public class ChatMessageHandler
{
	public static void show( Monster monster, NewsManager news )
	{
		AlertDialogs.create( monster, news.title, news.content, null );
	}
}
