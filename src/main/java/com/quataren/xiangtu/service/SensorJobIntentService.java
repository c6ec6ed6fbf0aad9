/*
 * Runs the step-upload-and-reschedule pass as JobIntentService work, which AlarmReceiver enqueues
 * on Android 8.0 and later. Each pass uploads the step values held in StepSensorUtils' static
 * fields, then arms an exact 30-minute wake-up alarm that sends AlarmReceiver the next broadcast.
 * A rejected or failed upload retries every five minutes until the server returns code 100.
 */
package com.quataren.xiangtu.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.JobIntentService;

import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;

import java.util.Date;

public class SensorJobIntentService extends JobIntentService {

    @Override
    protected void onHandleWork(Intent intent) {//运行在子线程
        Log.i("SensorJobIntentService", "onHandleWork===");

        // The upload starts on its own thread and the alarm is armed right after, without waiting
        // for the upload's result.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d("SensorJobIntentService", "time== " + new Date().toString());

                uploadStep();

            }
        }).start();

        AlarmManager alarmManager = (AlarmManager) getSystemService(
                ALARM_SERVICE);
        Intent intent1 = new Intent(this, AlarmReceiver.class);
        // Request code 0 and the same intent match the previous PendingIntent, so the new alarm
        // replaces the pending one rather than stacking.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                0,
                intent1,
                0);
        // 1000 * 60 * 30 = 1,800,000 ms, 30 minutes after now on elapsedRealtime;
        // ELAPSED_REALTIME_WAKEUP wakes the device when it fires.
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock
                .elapsedRealtime() + (1000 * 60 * 30), pendingIntent);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Skipped while todayStep is zero or below. Retries re-enter here, so every attempt sends the
     * current values of the static fields.
     */
    final void uploadStep() {
        if (0 < StepSensorUtils.todayStep) {
            UserDataManager.uploadTodayStep(UserInfoUtils.getUserID(getApplicationContext()),
                    StepSensorUtils.todayStep + "", StepSensorUtils.todayTime, StepSensorUtils
                            .calorie, (call, response) -> {
                        // Only code 100 ends the loop; otherwise a thread waits 1000 * 60 * 5 =
                        // 300,000 ms (five minutes) and tries again, with no attempt limit.
                        if (100 != response.code) {
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(1000 * 60 * 5);
                                        uploadStep();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }, (call, e) -> new Thread() {
                                // Transport failures retry on the same five-minute schedule as
                                // rejected responses.
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(1000 * 60 * 5);
                                        uploadStep();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start());
        }
    }
}
