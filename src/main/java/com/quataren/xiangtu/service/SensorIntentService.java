/*
 * Uploads the current step count on a background thread and arms an exact wake-up alarm 30 minutes
 * ahead, whose broadcast reaches AlarmReceiver, which starts this pass again, so the two form a
 * repeating loop. Steps, time and calories are read from static fields of StepSensorUtils when
 * each upload is sent. A rejected or failed upload retries itself every five minutes until the
 * server answers with code 100.
 */
package com.quataren.xiangtu.service;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.quataren.xiangtu.datamanager.UserDataManager;
import com.quataren.xiangtu.utils.StepSensorUtils;
import com.quataren.xiangtu.utils.UserInfoUtils;

import java.util.Date;

public class SensorIntentService extends IntentService {

    public SensorIntentService() {
        super("SOME NAME");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("SensorJobIntentService", "time== " + new Date().toString());
              uploadStep();
            }
        }).start();

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent intent1 = new Intent(this, AlarmReceiver.class);
        // The same intent and request code 0 give a matching PendingIntent each time, so setExact
        // replaces any alarm still pending instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent1, 0);
        // 1000*60*30 = 1,800,000 ms, so the next pass is due 30 minutes from now on the
        // elapsed-time clock, which keeps counting in sleep, and the alarm wakes the device.
        alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + (1000*60*30), pendingIntent);

    }

    /**
     * Nothing is sent while todayStep is zero or below. Each retry calls this method again, so it
     * re-reads the static fields and uploads the newest values, not those of the attempt that
     * failed.
     */
    final void uploadStep() {
        if (0 < StepSensorUtils.todayStep) {
            UserDataManager.uploadTodayStep(UserInfoUtils.getUserID(getApplicationContext()),
                    StepSensorUtils.todayStep + "", StepSensorUtils.todayTime, StepSensorUtils
                            .calorie, (call, response) -> {
                        // Any code other than 100 counts as failure; the retry thread sleeps
                        // 1000*60*5 = 300,000 ms (five minutes) first, and there is no limit on
                        // attempts.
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
                                // A transport failure gets the same five-minute retry as a
                                // rejected response.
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
