/*
 * Stand-in for the kit's Alipay payment (com.zenvirix.hhsoftsdkkit.third.alipay.HHSoftAlipayTools,
 * which wraps no SDK the project names). No money moves: every payment answers "cancelled"
 * (Event.ThirdPayEvent 3, not paid) on the EventBus from the main thread. Only a test may make it
 * answer otherwise, through setPayResultForTests.
 */
package com.zenvirix.hhsoftsdkkit.third.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvirix.hhsoftsdkkit.third.Event;

import org.greenrobot.eventbus.EventBus;

public class HHSoftAlipayTools {
    private static final HHSoftAlipayTools INSTANCE = new HHSoftAlipayTools();
    private static volatile int payResult = Event.ThirdPayEvent.PAY_CANCEL;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HHSoftAlipayTools getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: the result later payments answer with (Event.ThirdPayEvent.PAY_SUCCESS,
     * PAY_FAILED or PAY_CANCEL). The app never calls it.
     */
    public static void setPayResultForTests(int result) {
        payResult = result;
    }

    /** orderInfo is the signed order string from the app server. */
    public void pay(Activity activity, String orderInfo) {
        int result = TextUtils.isEmpty(orderInfo) ? Event.ThirdPayEvent.PAY_FAILED : payResult;
        main.post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
