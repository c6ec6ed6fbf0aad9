/*
 * Stand-in for com.igexin.sdk.PushService of the Getui push SDK (not served by any registry): the
 * SDK's long-running connection service. There is no push server, so it holds nothing open.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
