// Stands in for the LiteAV SDK's com.tencent.rtmp.TXLog (not served by Maven Central): writes to
// the Android log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
