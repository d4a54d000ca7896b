/*
 * Setter-style holder for a notification's id, icon, title, message and tap intent. show builds
 * the notification on the app's notification channel and posts it through NotificationManager. The
 * setters must run before show, because show reads the fields at that moment.
 */
package com.melrolio.gameframework;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.melrolio.framework.core.MelrolioApplication;

/**
 * A simple notification: show posts it under its id, with the intent opened on a tap.
 */
public class Notification
{
	private int id;
	private int icon;
	private String title;
	private String message;
	private Intent intent;

	public void setId( int id )
	{
		this.id = id;
	}

	public void setIcon( int icon )
	{
		this.icon = icon;
	}

	public void setTitle( String title )
	{
		this.title = title;
	}

	public void setMessage( String message )
	{
		this.message = message;
	}

	public void setIntent( Intent intent )
	{
		this.intent = intent;
	}

	public void show( Context context )
	{
		// Auto-cancel removes the notification once it is tapped.
		NotificationCompat.Builder builder = new NotificationCompat.Builder( context, MelrolioApplication.NOTIFICATION_CHANNEL ).setSmallIcon( icon )
				.setContentTitle( title ).setContentText( message ).setAutoCancel( true );
		// Without an intent, a tap only dismisses the notification. The id doubles as the
		// PendingIntent request code, so each id keeps its own pending intent, and FLAG_IMMUTABLE
		// keeps that intent unchangeable.
		if ( intent != null )
			builder.setContentIntent( PendingIntent.getActivity( context, id, intent, PendingIntent.FLAG_IMMUTABLE ) );
		NotificationManager manager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
		// Posting again with the same id replaces the earlier notification.
		manager.notify( id, builder.build() );
	}
}
