package com.melrolio.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melrolio.NativeCalls;
import com.melrolio.framework.util.MelrolioUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
        assertTrue(MelrolioUtil.deviceId().length() >= 12);
        assertTrue(NativeCalls.settle().contains("nativeSetCurrentIAP[1001, GooglePlay]"));
        assertEquals(activity, org.cocos2dx.lib.Cocos2dxActivity.getContext());
    }
}
