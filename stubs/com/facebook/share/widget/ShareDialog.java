// Stand-in for the Facebook SDK's share dialog: opens the share screen, with the content as its
// extras, for a result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int REQUEST_CODE = 64207;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** A link can always show (as a web dialog); photos need the Facebook app's share screen. */
    public boolean canShow(ShareContent content) {
        return content.isShowable() && (content instanceof ShareLinkContent
                || activity.getPackageManager().resolveActivity(new Intent(ACTION_SHARE), 0) != null);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE, (resultCode, data) ->
                CallbackManagerImpl.dispatch(resultCode, data, callback, new Sharer.Result()));
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        content.putExtras(intent);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
