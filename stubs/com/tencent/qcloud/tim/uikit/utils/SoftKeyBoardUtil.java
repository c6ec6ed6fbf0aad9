/*
 * Stand-in for com.tencent.qcloud.tim.uikit.utils.SoftKeyBoardUtil of Tencent's IM UI kit: the
 * height the face panel takes, that of a usual soft keyboard (260dp).
 */
package com.tencent.qcloud.tim.uikit.utils;

public class SoftKeyBoardUtil {

    public static int getSoftKeyBoardHeight() {
        return ScreenUtil.getPxByDp(260);
    }
}
