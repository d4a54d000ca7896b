/*
 * Builds and shows an AlertDialog with a title, a message and an OK button, and returns a wrapper
 * that exposes the dialog.
 */
package com.melrolio.monster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A shown alert with an OK button.
 */
public class AlertDialogs
{
	public final AlertDialog dialog;

	private AlertDialogs( AlertDialog dialog )
	{
		this.dialog = dialog;
	}

	public static AlertDialogs create( Context context, String title, String message, DialogInterface.OnClickListener listener )
	{
		AlertDialog dialog = new AlertDialog.Builder( context ).setTitle( title ).setMessage( message )
				.setPositiveButton( android.R.string.ok, listener ).create();
		// The dialog is already showing when create returns; with a null listener, OK just
		// dismisses it.
		dialog.show();
		return new AlertDialogs( dialog );
	}
}
