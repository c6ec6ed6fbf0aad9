// Stands in for UGCKit's com.tencent.qcloud.ugckit.UGCKitImpl (not served by Maven Central): gives
// the application context to the kit's helpers.
package com.tencent.qcloud.ugckit;

import android.app.ActivityThread;
import android.content.Context;

public class UGCKitImpl {
    public static Context getAppContext() {
        return ActivityThread.currentApplication();
    }
}
