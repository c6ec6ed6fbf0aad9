// Stands in for UGCKit's com.tencent.qcloud.ugckit.utils.ToastUtil (not served by Maven Central):
// shows a short toast on the main thread.
package com.tencent.qcloud.ugckit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.ugckit.UGCKitImpl;

public class ToastUtil {
    public static void toastShortMessage(final String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(UGCKitImpl.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
