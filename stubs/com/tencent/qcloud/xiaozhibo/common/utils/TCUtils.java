// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.utils.TCUtils (not served
// by Maven Central): formats the live duration.
package com.tencent.qcloud.xiaozhibo.common.utils;

import java.util.Locale;

public class TCUtils {
    /** Seconds as hh:mm:ss, e.g. 3725 gives 01:02:05. */
    public static String formattedTime(long second) {
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }
}
