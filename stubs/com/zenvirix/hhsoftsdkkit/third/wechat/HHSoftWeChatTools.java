/*
 * Stand-in for the kit's WeChat payment (com.zenvirix.hhsoftsdkkit.third.wechat.HHSoftWeChatTools,
 * which wraps no SDK the project names). No money moves: every payment answers "cancelled"
 * (Event.ThirdPayEvent 3, not paid) on the EventBus from the main thread. Only a test may make it
 * answer otherwise, through setPayResultForTests.
 */
package com.zenvirix.hhsoftsdkkit.third.wechat;

import android.os.Handler;
import android.os.Looper;

import com.zenvirix.hhsoftsdkkit.third.Event;

import org.greenrobot.eventbus.EventBus;

public class HHSoftWeChatTools {
    private static final HHSoftWeChatTools INSTANCE = new HHSoftWeChatTools();
    private static volatile int payResult = Event.ThirdPayEvent.PAY_CANCEL;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static HHSoftWeChatTools getInstance() {
        return INSTANCE;
    }

    /**
     * For tests only: the result later payments answer with (Event.ThirdPayEvent.PAY_SUCCESS,
     * PAY_FAILED or PAY_CANCEL). The app never calls it.
     */
    public static void setPayResultForTests(int result) {
        payResult = result;
    }

    public void pay(HHSoftWeChatPayInfo payInfo) {
        int result = payInfo == null ? Event.ThirdPayEvent.PAY_FAILED : payResult;
        main.post(() -> EventBus.getDefault().post(new Event.ThirdPayEvent(result)));
    }
}
