/*
 * Package manager lookups for the running app's version name and for whether another package is
 * installed.
 */
package com.zenvirix.hhsoftsdkkit.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用相关工具类
 */
public class HHSoftAppUtils {

    /**
     * 获取当前应用的版本名称，获取失败返回空字符串
     */
    public static String appVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a version name gives "" rather than null, so callers can use the
            // result directly.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 判断手机上是否安装了指定包名的应用
     */
    public static boolean isInstalliApp(Context context, String packageName) {
        try {
            // The lookup itself is the test: a missing package throws NameNotFoundException, which
            // maps to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
