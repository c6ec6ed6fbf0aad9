/*
 * Writes long text to the log through HHSoftLogUtils.i in pieces of up to 2000 characters.
 */
package com.zenvirix.utils;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftLogUtils;

public class LogUtils {
    /**
     * 超长字符串打印
     *
     * @param logTag
     * @param logMsg
     */
    public static void printAll(String logTag, String logMsg) {
        int length = logMsg.length();
        int start = 0;
        int end = 2000;
        // 每2000个字符打印一次
        for (int i = 0; i < 100; i++) {
            // Each pass logs the range from start to end and then moves both ends on by 2000. The
            // loop makes at most 100 passes, so at most 100 pieces are written.
            if (length > end) {
                String log = logMsg.substring(start, end);
                start = end;
                end += 2000;
                HHSoftLogUtils.i(logTag, log);
            } else {
                String log = logMsg.substring(start, length);
                HHSoftLogUtils.i(logTag, log);
                break;
            }
        }
    }
}
