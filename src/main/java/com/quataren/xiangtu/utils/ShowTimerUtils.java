/*
 * A lazily created shared instance whose showTimer disables a TextView, shows the seconds left on
 * each tick, then re-enables it with the resend text.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.quataren.xiangtu.R;

public class ShowTimerUtils {
    private static ShowTimerUtils timerUtils;

    public static ShowTimerUtils getInstence() {
        if (timerUtils == null) {
            timerUtils = new ShowTimerUtils();
        }
        return timerUtils;
    }

    public void showTimer(TextView tv, int timerLatter, Context context) {
        // timerLatter is in seconds: 60 gives a 60000 ms countdown that ticks every 1000 ms. l /
        // 1000 truncates, so a tick at 59990 ms shows 59.
        new CountDownTimer(1000 * timerLatter, 1000) {
            @Override
            public void onTick(long l) {
                tv.setEnabled(false);
                tv.setText(String.format(context.getString(R.string.get_code_latter), l / 1000));
            }

            @Override
            public void onFinish() {
                tv.setText(R.string.send_verification_code_again);
                tv.setEnabled(true);
            }
        }.start();
    }

}
