// Stand-in for the Facebook SDK's login manager: opens the login screen for a result; its
// result carries the token ("access_token", "user_id", "permissions").
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE, (resultCode, data) -> {
            AccessToken token = null;
            if (data != null && data.hasExtra("access_token")) {
                String[] permissions = data.getStringArrayExtra("permissions");
                token = new AccessToken(data.getStringExtra("user_id"),
                        permissions == null ? new ArrayList<String>() : Arrays.asList(permissions));
                AccessToken.setCurrentAccessToken(token);
            }
            CallbackManagerImpl.dispatch(resultCode, data, callback, new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        // No check of the names here; the Facebook SDK throws when a publish permission is passed
        // as a read permission.
        intent.putExtra("permissions", permissions.toArray(new String[0]));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
