package com.melrolio.gameframework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive( Context context, Intent intent )
	{
		String action = intent.getAction();
		if ( action.equals( "com.melrolio.gameframework.SimpleNotification-" ) )
		{
			int id = intent.getIntExtra( "Id", 0 );
			int iconID = intent.getIntExtra( "Icon", 0 );
			String title = intent.getStringExtra( "Title" );
			String message = intent.getStringExtra( "Message" );
			Notification notification = new Notification();
			notification.setId( id );
			notification.setIcon( iconID );
			notification.setTitle( title );
			notification.setMessage( message );
			notification.setIntent( intent.getParcelableExtra( "Intent" ) );
			notification.show( context );
		}
	}
}
