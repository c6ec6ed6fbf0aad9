/*
 * Converts dp and sp sizes to pixels using the display's density and font scale.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;

/**
 * 尺寸单位转换
 */
public class HHSoftDensityUtils {
    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * sp转px
     */
    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
