// Stand-in for the Facebook SDK's share content: content the share screen can show or not, handed
// to that screen as intent extras.
package com.facebook.share.model;

import android.content.Intent;

public abstract class ShareContent {
    public abstract boolean isShowable();

    public abstract void putExtras(Intent intent);
}
