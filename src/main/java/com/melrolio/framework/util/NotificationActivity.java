/*
 * Shows the layout named notification_activity, found by name at run time; both notification
 * builders use this class for the parent chain of their back stack.
 */
package com.melrolio.framework.util;

import android.app.Activity;
import android.os.Bundle;

public class NotificationActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int idView = this.getResources().getIdentifier("notification_activity", "layout", this.getPackageName());
		setContentView(idView);
	}
}
