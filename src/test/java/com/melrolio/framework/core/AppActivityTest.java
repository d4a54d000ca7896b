/*
 * Robolectric tests that starting AppActivity fills MelrolioUtil's package, version and device-id
 * fields and tells native code which market is in use. The helper startWithDeviceIds sets the
 * telephony id and ANDROID_ID, starts a fresh activity and returns the device id that start chose.
 * This lets deviceIdRules trace each fallback case in turn.
 */
package com.melrolio.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.melrolio.NativeCalls;
import com.melrolio.framework.util.MelrolioUtil;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { NativeCalls.App.class, NativeCalls.Account.class, NativeCalls.Ads.class, NativeCalls.Iab.class,
        NativeCalls.Push.class, NativeCalls.Schema.class })
public class AppActivityTest {
    @Before
    public void setUp() {
        NativeCalls.clear();
    }

    @Test
    public void startFillsDeviceFieldsAndTellsNativeTheMarket() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        assertEquals("com.melrolio.monster", MelrolioUtil.packageName());
        assertEquals("1.3.0", MelrolioUtil.appVersion());
        assertEquals("13", MelrolioUtil.buildVersion());
        // Whatever ids the runtime provides, the device id is at least 12 characters long.
        assertTrue(MelrolioUtil.deviceId().length() >= 12);
        // Startup reports the market to native code as code 1001 together with its name.
        assertTrue(NativeCalls.settle().contains("nativeSetCurrentIAP[1001, GooglePlay]"));
        // The started activity becomes the Cocos2dxActivity context.
        assertEquals(activity, org.cocos2dx.lib.Cocos2dxActivity.getContext());
    }

    private String startWithDeviceIds(String telephonyId, String androidId) {
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission is granted so the telephony id can be read at all. Each call
        // then builds a new activity, so the device id is worked out again from the ids set here.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(telephonyId);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        Robolectric.buildActivity(AppActivity.class).setup();
        return MelrolioUtil.deviceId();
    }

    @Test
    public void deviceIdRules() throws Exception {
        // A 15-character telephony id is used as it is.
        assertEquals("351234567890123", startWithDeviceIds("351234567890123", "a1b2c3"));
        // A short telephony id "35123" is passed over for the ANDROID_ID "a1b2c3", which is padded
        // with x to 12 characters: "a1b2c3xxxxxx".
        assertEquals("a1b2c3xxxxxx", startWithDeviceIds("35123", "a1b2c3"));
        // With neither id available, the result is twelve x characters.
        assertEquals("xxxxxxxxxxxx", startWithDeviceIds(null, null));
        // A telephony id made only of zeros, with no ANDROID_ID, gives the fixed fallback string
        // shown.
        assertEquals("010203040506070807", startWithDeviceIds("000000000000000", null));

        // Once this marker file exists under the files directory, start ignores the device ids. It
        // builds "test" followed by 12 lowercase letters or digits, and a new value each time, as
        // the inequality below checks.
        File marker = new File(RuntimeEnvironment.getApplication().getFilesDir(), "d/ipyah");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        String first = startWithDeviceIds("351234567890123", null);
        assertTrue(first, first.matches("test[0-9a-z]{12}"));
        assertNotEquals(first, startWithDeviceIds("351234567890123", null));
    }
}
