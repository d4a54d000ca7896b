// Stand-in for the Facebook SDK's photo content: showable when every photo has an image.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder builder) {
        photos = new ArrayList<>(builder.photos);
    }

    @Override
    public boolean isShowable() {
        for (SharePhoto photo : photos) {
            if (photo.bitmap == null) {
                return false;
            }
        }
        return !photos.isEmpty();
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(photo);
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
