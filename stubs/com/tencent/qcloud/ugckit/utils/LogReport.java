// Stands in for UGCKit's com.tencent.qcloud.ugckit.utils.LogReport (not served by Maven Central):
// the kit's usage reports go to the Android log instead of a server.
package com.tencent.qcloud.ugckit.utils;

import android.util.Log;

import com.tencent.qcloud.ugckit.module.upload.TXUGCPublishTypeDef;

public class LogReport {
    private static final String TAG = "LogReport";
    private static LogReport instance;

    public static synchronized LogReport getInstance() {
        if (instance == null) {
            instance = new LogReport();
        }
        return instance;
    }

    public void reportVodPlaySucc(int event) {
        Log.i(TAG, "vod play success, event " + event);
    }

    public void reportVodPlayFail(int event) {
        Log.i(TAG, "vod play failed, event " + event);
    }

    public void reportPublishVideo(TXUGCPublishTypeDef.TXPublishResult result) {
        Log.i(TAG, "publish video: " + result.retCode + " " + result.descMsg);
    }
}
