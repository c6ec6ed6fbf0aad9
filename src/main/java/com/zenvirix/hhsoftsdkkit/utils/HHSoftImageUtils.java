/*
 * Loads a URL into an ImageView with Glide. The public methods differ only in the transform they
 * build: center crop, circle, fixed rounding or per-corner rounding. All of them pass through
 * load, which shows the same default image while loading, on error and when the URL is null.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide），加载中和加载失败时显示默认图片
 */
public class HHSoftImageUtils {
    /**
     * 圆角图片的圆角大小（dp）
     */
    private static final int ROUND_RADIUS = 5;

    public static void loadImage(Context context, int defaultImageID, String url, ImageView imageView) {
        load(context, defaultImageID, url, imageView, new RequestOptions().centerCrop());
    }

    public static void loadCircleImage(Context context, int defaultImageID, String url, ImageView imageView) {
        load(context, defaultImageID, url, imageView, RequestOptions.circleCropTransform());
    }

    public static void loadRoundImage(Context context, int defaultImageID, String url, ImageView imageView) {
        // CenterCrop runs before RoundedCorners, so the corners are cut on the already cropped
        // image and stay visible at the view's edges.
        load(context, defaultImageID, url, imageView, new RequestOptions()
                .transform(new CenterCrop(), new RoundedCorners(HHSoftDensityUtils.dip2px(context, ROUND_RADIUS))));
    }

    /**
     * 四个角分别设置圆角
     *
     * @param radius 左上、右上、右下、左下的圆角（dp）
     */
    public static void loadCustomuRoundImage(Context context, int defaultImageID, String url, ImageView imageView, int[] radius) {
        // radius must hold at least four values, and each one is passed through
        // HHSoftDensityUtils.dip2px before use.
        load(context, defaultImageID, url, imageView, new RequestOptions()
                .transform(new CenterCrop(), new GranularRoundedCorners(
                        HHSoftDensityUtils.dip2px(context, radius[0]), HHSoftDensityUtils.dip2px(context, radius[1]),
                        HHSoftDensityUtils.dip2px(context, radius[2]), HHSoftDensityUtils.dip2px(context, radius[3]))));
    }

    private static void load(Context context, int defaultImageID, String url, ImageView imageView, RequestOptions options) {
        // 已销毁的Activity不能再开始加载
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // Glide ties the request to this context's lifecycle, so the request is paused and cleared
        // along with that Activity.
        Glide.with(context)
                .load(url)
                .apply(options.placeholder(defaultImageID).error(defaultImageID).fallback(defaultImageID))
                .into(imageView);
    }
}
