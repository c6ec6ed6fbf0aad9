/*
 * Maps the selector's two media kinds to the ints 0 and 1 and sorts MIME strings into them.
 */
package com.zenvirix.hhsoftsdkkit.picture.config;

import android.text.TextUtils;

/**
 * 选择的媒体类型：图片0，视频1
 */
public final class PictureMimeType {
    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_VIDEO = 1;

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    /**
     * 由MIME类型（如"video/mp4"）判断是图片还是视频
     */
    public static int isPictureType(String pictureType) {
        // Only a prefix check: video/mp4 gives 1, while image/png, audio/mpeg, null or empty give
        // 0.
        return !TextUtils.isEmpty(pictureType) && pictureType.startsWith("video") ? TYPE_VIDEO : TYPE_IMAGE;
    }
}
