// Stand-in for the Google Play in-app billing plug-in (a billing service that can't be had
// here). It has the members MarketUtil looks up by reflection and answers every purchase
// result as unpaid.
package com.melrolio.framework.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrolio.framework.market.MarketType;

public class GooglePlayIABPlugin {
    public static final int REQUEST_CODE = 10001;
    private final Activity activity;
    private boolean created = false;

    public GooglePlayIABPlugin(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        created = true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return handleActivityResult2(requestCode, resultCode);
    }

    public boolean handleActivityResult2(int requestCode, int resultCode) {
        if (!created || requestCode != REQUEST_CODE) {
            return false;
        }
        ChannelIABPlugin.runNativeOnFailed(MarketType.GooglePlay, "", "unpaid");
        return true;
    }

    public void onDestroy() {
        created = false;
    }
}
