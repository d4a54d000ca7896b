/*
 * Implements the account interface for SMS, and only link sharing does anything: it opens a
 * messaging app with the text prefilled. Login, image sharing, invitations and the lifecycle hooks
 * are empty, and no activity request code is claimed. onCreate must run before sharing, because it
 * sets the activity that starts the intent.
 */
package com.melrolio.framework.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.platform.PlatformType;

public class SMSShare implements AccountInterface {
    @Override
    public int type() {
        return PlatformType.SMS;
    }

    public void onCreate(AppActivity activity) {
        appActivity = activity;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public boolean validRequestCode(int requestCode) {
        return false;
    }

    @Override
    public void login(boolean fbPermissionsChanged) {

    }

    @Override
    public void share(String imagePath, String message) {

    }

    @Override
    public void share(String url, String title, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.setType("vnd.android-dir/mms-sms");
        // Title, message and link are joined by single spaces, e.g. "Play", "now" and "http://game"
        // give "Play now http://game". A null part appears as "null".
        String sms = title + " " + message + " " + url;
        sendIntent.putExtra("sms_body", sms);

        // If no app can handle the intent, the exception is only logged and nothing is reported
        // back, so no share result comes from this method.
        try {
            appActivity.startActivity(sendIntent);
            Log.d(TAG, "Finished sending SMS...");
        } catch (ActivityNotFoundException ex) {
            Log.d(TAG, "Share" + ex);
        }
    }

    @Override
    public void inviteFriends(String appLink) {

    }

    private final String TAG = "SMSShare";
    private AppActivity appActivity = null;
}
