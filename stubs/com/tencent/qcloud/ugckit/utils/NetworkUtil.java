// Stands in for UGCKit's com.tencent.qcloud.ugckit.utils.NetworkUtil (not served by Maven
// Central): tells whether a network is up and calls the listener when connectivity changes after
// the receiver was registered.
package com.tencent.qcloud.ugckit.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    public interface NetchangeListener {
        void onNetworkAvailable();
    }

    private static NetworkUtil instance;
    private final Context context;
    private NetchangeListener listener;
    private BroadcastReceiver receiver;

    private NetworkUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil(context);
        }
        return instance;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void setNetchangeListener(NetchangeListener listener) {
        this.listener = listener;
    }

    public void registerNetChangeReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The sticky broadcast delivered on registering is the current state, no change.
                if (isInitialStickyBroadcast()) {
                    return;
                }
                if (listener != null) {
                    listener.onNetworkAvailable();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregisterNetChangeReceiver() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
