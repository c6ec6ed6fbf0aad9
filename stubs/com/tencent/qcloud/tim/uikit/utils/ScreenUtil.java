/*
 * Stand-in for com.tencent.qcloud.tim.uikit.utils.ScreenUtil of Tencent's IM UI kit: dp to pixels
 * with the display's density.
 */
package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;

public class ScreenUtil {

    public static int getPxByDp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
