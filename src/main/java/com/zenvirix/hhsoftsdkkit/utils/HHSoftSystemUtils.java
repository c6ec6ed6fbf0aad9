/*
 * Returns the device's ANDROID_ID setting as an identifier string, turning null into an empty
 * string so callers never get null.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 系统相关工具类
 */
public class HHSoftSystemUtils {

    /**
     * 设备唯一标识（ANDROID_ID），取不到时返回空字符串
     */
    public static String deviceToken(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
