/*
 * Reads screen sizes in pixels. The resource display metrics give the app's usable area, while
 * realMetrics asks the default display for its full size, including system bars.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕尺寸
 */
public class HHSoftScreenUtils {
    /**
     * 屏幕可用宽度（px）
     */
    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕可用高度（px，不含导航栏）
     */
    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕实际宽度（px，含系统栏）
     */
    public static int realScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /**
     * 屏幕实际高度（px，含系统栏）
     */
    public static int realScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * 状态栏高度（px）
     */
    public static int statusBarHeight(Context context) {
        // getIdentifier looks up the platform dimension by name and returns 0 when it is absent,
        // in which case the height also falls back to 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics fills the passed object with the full display size, unlike
        // getDisplayMetrics, which can leave out decor such as the navigation bar.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
