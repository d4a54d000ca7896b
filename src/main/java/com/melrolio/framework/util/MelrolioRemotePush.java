/*
 * Stores the push token, its type and a dev flag in SharedPreferences named after the package, and
 * hands them to native code on the GL thread. notifyTokenChanged saves and forwards a new token.
 * onCreate reloads the saved values into the static fields and replays them, so native code learns
 * the token on each start.
 */
package com.melrolio.framework.util;

import android.content.SharedPreferences;

import com.melrolio.framework.core.AppActivity;
import com.melrolio.framework.core.MelrolioApplication;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MelrolioRemotePush {

    private static String deviceToken = "";
    private static int tokenType = 0;
    private static int develop = 0;
    private AppActivity appActivity = null;
    final String TAG = "MelrolioRemotePush";

    public MelrolioRemotePush() {
    }

    public void onCreate(AppActivity gamePlayActivity) {

        appActivity = gamePlayActivity;

        SharedPreferences pref = appActivity.getApplicationContext().getSharedPreferences(appActivity.getApplicationContext().getPackageName(),
                android.content.Context.MODE_PRIVATE);

        deviceToken = pref.getString("RemotePush", "");
        tokenType = pref.getInt("RemotePushType", 0);
        develop = pref.getInt("RemotePushDM", 0);

        // An empty token, which is the default when nothing was saved, is not sent; the replay
        // also needs a GL surface view to run on.
        if (deviceToken != null && !deviceToken.isEmpty()) {
            if (appActivity.getGLSurfaceView() != null) {
                appActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        nativeTokenChanged(tokenType, develop, deviceToken);
                    }
                });
            }
        }
    }

    public static void notifyTokenChanged(int type, int dev, String token) {

        SharedPreferences pref = MelrolioApplication.getContextObject().getSharedPreferences(MelrolioApplication.getContextObject().getApplicationContext().getPackageName(),
                android.content.Context.MODE_PRIVATE);
        // commit writes synchronously and runs before the activity check, so the token is kept for
        // the next onCreate even when no activity exists to receive it now.
        pref.edit()
                .putString("RemotePush", token)
                .putInt("RemotePushType", type)
                .putInt("RemotePushDM", dev)
                .commit();

        if (Cocos2dxHelper.getActivity() == null) {
            return;
        }

        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeTokenChanged(type, dev, token);
            }
        });
    }

    public native static void nativeTokenChanged(int type, int dev, String token);
}
