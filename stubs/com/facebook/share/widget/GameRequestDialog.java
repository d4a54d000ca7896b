// Stand-in for the Facebook SDK's game request dialog: opens the request screen for a result
// that names its recipients ("to").
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.GAME_REQUEST";
    public static final int REQUEST_CODE = 64213;
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public boolean canShow(GameRequestContent content) {
        return content.getMessage() != null && !content.getMessage().isEmpty();
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            String[] to = data == null ? null : data.getStringArrayExtra("to");
            CallbackManagerImpl.dispatch(resultCode, data, callback,
                    new Result(to == null ? new ArrayList<String>() : Arrays.asList(to)));
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra("message", content.getMessage());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * No request ID here; the Facebook SDK's result also gives getRequestId.
     */
    public static final class Result {
        private final List<String> recipients;

        public Result(List<String> recipients) {
            this.recipients = recipients;
        }

        public List<String> getRequestRecipients() {
            return recipients;
        }
    }
}
