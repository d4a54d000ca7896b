/*
 * Sets up process-wide state when the app starts: it stores the application and its context in
 * static fields for code without a Context of its own, starts the Facebook SDK with app-event
 * logging, and on Android 8 and later registers the notification channel. setApplication replaces
 * both static fields together.
 */
package com.melrolio.framework.core;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class MelrolioApplication extends Application {

    /**
     * Both stay null until onCreate or setApplication runs.
     */
    private static Application instance;
    private static Context context;
    /** The channel the app's notifications are posted on. */
    public static final String NOTIFICATION_CHANNEL = "guardians";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        instance = this;

        // The SDK is initialised before activateApp, which logs app activation through it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        // From Android 8 a notification is shown only on a channel that exists.
        if (Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL, "Guardians", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }
    public static Context getContextObject(){
        return context;
    }

    public static Application getInstance(){
        return instance;
    }

    public static void setApplication(Application application){
        instance = application;
        context =  application.getApplicationContext();
    }
}
