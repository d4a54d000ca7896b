// Stand-in for the Facebook SDK's link content.
package com.facebook.share.model;

import android.content.Intent;
import android.net.Uri;

/**
 * Link content built by its Builder; showable only with an image URL, which it passes with title
 * and description as share-screen extras.
 */
public final class ShareLinkContent extends ShareContent {
    private final Uri imageUrl;
    private final String contentTitle;
    private final String contentDescription;

    private ShareLinkContent(Builder builder) {
        imageUrl = builder.imageUrl;
        contentTitle = builder.contentTitle;
        contentDescription = builder.contentDescription;
    }

    @Override
    public boolean isShowable() {
        return imageUrl != null;
    }

    @Override
    public void putExtras(Intent intent) {
        intent.putExtra("image_url", imageUrl.toString());
        intent.putExtra("title", contentTitle);
        intent.putExtra("description", contentDescription);
    }

    public static final class Builder {
        private Uri imageUrl;
        private String contentTitle;
        private String contentDescription;

        public Builder setImageUrl(Uri imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setContentTitle(String contentTitle) {
            this.contentTitle = contentTitle;
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            this.contentDescription = contentDescription;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
