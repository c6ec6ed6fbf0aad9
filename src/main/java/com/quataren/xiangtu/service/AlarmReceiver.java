/*
 * Receives the alarm broadcast that the sensor services schedule and starts one step-upload pass,
 * as JobIntentService work on Android 8.0 and later and as a plain IntentService below that.
 */
package com.quataren.xiangtu.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmReceiver extends BroadcastReceiver {
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Android 8.0 restricts starting background services, so the job-based path is used there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            SensorJobIntentService service=new SensorJobIntentService();
            SensorJobIntentService.enqueueWork(context, SensorJobIntentService.class, 0x08, intent);
        }else {
            context.startService(new Intent(context, SensorIntentService.class));
        }

    }

}
