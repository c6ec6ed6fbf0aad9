// Stands in for UGCKit's com.tencent.qcloud.ugckit.utils.TelephonyUtil (not served by Maven
// Central): tells the listener when a phone call rings, is answered and ends.
package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.qcloud.ugckit.UGCKitImpl;

public class TelephonyUtil {
    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }

    private static TelephonyUtil instance;
    private OnTelephoneListener listener;
    private PhoneStateListener phoneStateListener;

    public static synchronized TelephonyUtil getInstance() {
        if (instance == null) {
            instance = new TelephonyUtil();
        }
        return instance;
    }

    public void setOnTelephoneListener(OnTelephoneListener listener) {
        this.listener = listener;
    }

    public void initPhoneListener() {
        TelephonyManager manager = telephonyManager();
        if (manager == null || phoneStateListener != null) {
            return;
        }
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (listener == null) {
                    return;
                }
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    listener.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    listener.onOffhook();
                } else {
                    listener.onIdle();
                }
            }
        };
        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void uninitPhoneListener() {
        TelephonyManager manager = telephonyManager();
        if (manager != null && phoneStateListener != null) {
            manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
    }

    private TelephonyManager telephonyManager() {
        Context context = UGCKitImpl.getAppContext();
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
