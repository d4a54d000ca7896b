/*
 * Hosts the Cocos2d-x game and ties a set of helper objects for ads, accounts, push, web views,
 * schemas, tracking and store billing into the activity lifecycle by forwarding lifecycle calls
 * and activity results to them. During onCreate it also fills static fields of MelrolioUtil with
 * package, version, path, locale, device and OBB file details, then tells native code which store
 * is active. The static sActivity reference, set at the end of onCreate, lets static entry points
 * such as copyToClipboard reach the running instance. OBB discovery runs once at start and again
 * after each permission result.
 */
package com.melrolio.framework.core;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.melrolio.framework.account.MelrolioAccount;
import com.melrolio.framework.ads.GooglePlayAds;
import com.melrolio.framework.ads.TrackingAds;
import com.melrolio.framework.market.MarketType;
import com.melrolio.framework.platform.MarketUtil;
import com.melrolio.framework.util.MelrolioLocalPush;
import com.melrolio.framework.util.MelrolioLog;
import com.melrolio.framework.util.MelrolioRemotePush;
import com.melrolio.framework.util.MelrolioSchema;
import com.melrolio.framework.util.MelrolioUtil;
import com.melrolio.framework.util.WebviewUtil;

import java.io.File;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Helpers created with the activity; all seven receive this activity in onCreate, and only the
     * ads and account helpers also get later lifecycle calls.
     */
    private GooglePlayAds googlePlayAds = new GooglePlayAds();
    private MelrolioAccount melrolioAccount = new MelrolioAccount();
    private MelrolioRemotePush remotePush = new MelrolioRemotePush();
    private MelrolioLocalPush localPush = new MelrolioLocalPush();
    private WebviewUtil webviewUtil = new WebviewUtil();
    private MelrolioSchema melrolioSchema = new MelrolioSchema();
    private TrackingAds trackingAds = new TrackingAds();
    /**
     * Stays null until onCreate builds it with this activity and hands it the saved state;
     * onResume, onDestroy and onActivityResult dereference it, so they rely on onCreate having run
     * first.
     */
    protected MarketUtil marketUtil = null;

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        return super.onCreateView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        googlePlayAds.onCreate(this);
        melrolioAccount.onCreate(this);
        remotePush.onCreate(this);
        localPush.onCreate(this);
        marketUtil = new MarketUtil(this);
        // The market helper is the only one that is given savedInstanceState.
        marketUtil.onCreate(savedInstanceState);
        trackingAds.onCreate(this);
        webviewUtil.onCreate(this);
        melrolioSchema.onCreate(this);

        // Runs after every helper's onCreate; it fills MelrolioUtil's static fields and reports
        // the current store to native code.
        init3rdPartyPackage(savedInstanceState);
        // Assigned last, so static callers such as copyToClipboard see this instance only once
        // onCreate has finished.
        sActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        melrolioAccount.onResume();
        marketUtil.onResume();
        googlePlayAds.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the account helper is paused; the market and ads helpers get resume and destroy
        // calls but no pause.
        melrolioAccount.onPause();
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the market, ads and account helpers; remote push, local
        // push, web view, schema and tracking helpers get no destroy call here.
        super.onDestroy();
        marketUtil.onDestroy();
        googlePlayAds.onDestroy();
        melrolioAccount.onDestroy();
    }

    public TrackingAds getTrackingAds() {
        return trackingAds;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The market helper gets the first chance at every result; only when it reports the result
        // as not handled do the base class and then the account helper's authorizeCallback see it,
        // so a result consumed by billing never reaches account sign-in.
        boolean handled = marketUtil.onActivityResult(requestCode, resultCode, data);
        if (!handled) {
            super.onActivityResult(requestCode, resultCode, data);
            melrolioAccount.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Gathers app and device facts into MelrolioUtil's static fields. If either package-manager
     * lookup throws, both version fields fall back to "1.0.0" and "1" and the error is logged.
     */
    private void init3rdPartyPackage(Bundle savedInstanceState) {
        Application application = getApplication();
        ApplicationInfo appInfo = getApplicationInfo();

        MelrolioUtil._packageName = application.getPackageName();
        try {
            MelrolioUtil._appVersion = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), 0).versionName;
            // The integer versionCode is stored as text, e.g. 42 becomes "42".
            MelrolioUtil._buildVersion = String.valueOf(application.getPackageManager().getPackageInfo(
                    application.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            MelrolioUtil._appVersion = "1.0.0";
            MelrolioUtil._buildVersion = "1";
            MelrolioLog.e(e);
        }
        MelrolioUtil._appPath = appInfo.sourceDir;
        MelrolioUtil._dataPath = appInfo.dataDir;
        MelrolioUtil._writablePath = getFilesDir().getAbsolutePath();
        MelrolioUtil._language = Locale.getDefault().getLanguage();
        MelrolioUtil._region = Locale.getDefault().getCountry();
        MelrolioUtil._deviceName = Build.MODEL;
        MelrolioUtil._osVersion = Build.VERSION.RELEASE;
        MelrolioUtil._deviceId = GenerateDeviceID(application);

        // Reset to empty so it stays empty when no .obb file is found, both now and after the
        // permission callback.
        MelrolioUtil._obbPath = "";
        // The request returns at once; the scan below does not wait for the user's answer, and
        // onRequestPermissionsResult scans again once it arrives.
        requestObbPermissions();            // request obb permissions at run time
        initObbPath();              // try to init obbpath at first

        // Always reports GooglePlay here, passing its code 1001 and its display name "GooglePlay"
        // from MarketType.
        nativeSetCurrentIAP(MarketType.GooglePlay, MarketType.name(MarketType.GooglePlay));
    }

    /**
     * Stores the full path of the first entry in the OBB directory whose name ends in ".obb"; for
     * entries "a.txt" and "b.obb" it picks b.obb. File.list gives no guaranteed order, so with
     * several OBB files the pick is whichever is listed first. Any exception leaves the previous
     * value in place.
     */
    void initObbPath() {
        try {
            if (this.getObbDir().exists()) {
                String[] obbList = this.getObbDir().list();
                for (String fileName : obbList) {
                    if (fileName.endsWith(".obb")) {
                        MelrolioUtil._obbPath = this.getObbDir() + File.separator + fileName;
                        break;
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Asks for both write and read external storage only when write is not yet granted, with
     * request code 1.
     */
    void requestObbPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] perms = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
            ActivityCompat.requestPermissions(this, perms, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        initObbPath();
        MelrolioAccount.getInstance().notifyPermissionsRequested();
    }

    /**
     * Builds the value stored in MelrolioUtil._deviceId, either a random 16-character id or one
     * read from the device.
     */
    private String GenerateDeviceID(Application application) {
        if (new File(application.getFilesDir(), "d/" + "ipyah").exists()) {
            // a marker file selects a random id prefixed with "test"
            char[] set = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
            StringBuilder stringBuilder = new StringBuilder("test");
            for(int i = 0; i < 12; ++i) {
                // Math.random() lies in [0,1), so the index is 0 to 35; e.g. 0.5 * 36 = 18 picks
                // 'i'. A new random id is made on each call.
                stringBuilder.append(set[(int)(Math.random() * set.length)]);
            }
            return stringBuilder.toString();
        } else {
            String deviceId = null;
            try {
                TelephonyManager telephonyManager = (TelephonyManager) application
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = telephonyManager.getDeviceId();
                MelrolioLog.i("device id from telephonyManager.getDeviceId():" + deviceId);
            } catch (Exception e) {
                MelrolioLog.e(e);
            }
            // A telephony id of 12 or more characters is kept; a missing or shorter one is
            // replaced by ANDROID_ID, even if that is shorter still.
            if (deviceId == null || deviceId.length() < 12) {
                try {
                    deviceId = Settings.Secure.getString(application.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    MelrolioLog.i("device id from Secure.ANDROID_ID:" + deviceId);
                } catch (Exception e) {
                    MelrolioLog.e(e);
                }
            }
            if (deviceId == null)
                deviceId = "";
            int len = deviceId.length();
            // Pads to 12 characters with 'x', e.g. "abc123" becomes "abc123xxxxxx"; longer ids are
            // left unchanged.
            if (len < 12) {
                while (len < 12) {
                    deviceId += "x";
                    len++;
                }
                MelrolioLog.i("device id append x:" + deviceId);
            }
            // An id of fifteen zeros is replaced by a fixed fallback id.
            if (deviceId == null || deviceId.length() < 1 || deviceId.equals("000000000000000")) {
                deviceId = "010203040506070807";
            }
            return deviceId;
        }
    }

    /**
     * Implemented in native code; init3rdPartyPackage calls it with a store code and that store's
     * name.
     */
    public static native void nativeSetCurrentIAP(int marketType, String marketName);

    /**
     * Returns the frame layout inherited from Cocos2dxActivity.
     */
    public FrameLayout getLayout() {
        return mFrameLayout;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Set at the end of onCreate and never cleared in this class.
     */
    static AppActivity sActivity;

    /**
     * Posts the clipboard write to the UI thread with runOnUiThread, so callers on other threads
     * can use it; the clip label is always "Copied Text". An exception thrown while posting, such
     * as when sActivity is still null, is printed instead of propagated.
     */
    public static void copyToClipboard(final String text) {

        try {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager)
                            getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                }
            };
            sActivity.runOnUiThread(task);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Joins language and country of the default locale, e.g. "en-US"; with no country the result
     * ends in a hyphen, e.g. "en-".
     */
    public static String getCurrentLanguage() {

        return Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Copies the new configuration, sets its locale to the current default locale and applies
        // it to the base context's resources, so resources keep resolving against the default
        // locale after a configuration change.
        Locale systemLocal = Locale.getDefault();
        Locale.setDefault(systemLocal);

        Configuration config = new Configuration(newConfig);
        config.locale = systemLocal;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

}
