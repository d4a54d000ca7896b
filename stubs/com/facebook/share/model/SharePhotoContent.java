// Stand-in for the Facebook SDK's photo content: showable when every photo has an image.
package com.facebook.share.model;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Showable when non-empty and every photo has a bitmap; extras carry only captions and
 * user-generated flags, in photo order.
 */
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

    @Override
    public void putExtras(Intent intent) {
        ArrayList<String> captions = new ArrayList<>();
        boolean[] userGenerated = new boolean[photos.size()];
        for (int i = 0; i < photos.size(); i++) {
            captions.add(photos.get(i).caption);
            userGenerated[i] = photos.get(i).userGenerated;
        }
        intent.putStringArrayListExtra("captions", captions);
        intent.putExtra("user_generated", userGenerated);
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
