// Stand-in for the Facebook SDK's shared photo.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Photo with bitmap, user-generated flag and caption, copied from its Builder when built.
 */
public final class SharePhoto {
    final Bitmap bitmap;
    final boolean userGenerated;
    final String caption;

    private SharePhoto(Builder builder) {
        bitmap = builder.bitmap;
        userGenerated = builder.userGenerated;
        caption = builder.caption;
    }

    public static final class Builder {
        private Bitmap bitmap;
        private boolean userGenerated;
        private String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder setUserGenerated(boolean userGenerated) {
            this.userGenerated = userGenerated;
            return this;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
