// Stand-in for the Facebook SDK's share content: content the share screen can show or not.
package com.facebook.share.model;

public abstract class ShareContent {
    public abstract boolean isShowable();
}
