package com.melrolio.framework.core;

import android.app.Application;
import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

/**
 * Process-wide holder for the application and its context, both filled in onCreate.
 */
public class MelrolioApplication extends Application {

    private static Application instance;
    private static Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        instance = this;

        // The Facebook SDK is initialised here, before any activity is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

    }
    public static Context getContextObject(){
        return context;
    }

    public static Application getInstance(){
        return instance;
    }

    /**
     * Overwrites both statics, so the most recent caller wins.
     */
    public static void setApplication(Application application){
        instance = application;
        context =  application.getApplicationContext();
    }
}
