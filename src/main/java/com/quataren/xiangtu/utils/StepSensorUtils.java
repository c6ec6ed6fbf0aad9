/*
 * Picks a step sensor and turns its readings into today's step count and calories. registerSensor
 * tries the hardware step counter first and falls back to the acceleration sensor, recording the
 * outcome in registerStatus. step() then routes every reading by that status, so nothing is
 * counted until registerSensor has run. The count combines the reading with two baselines kept in
 * SharedPreferences, the init value and the service value, and is published through the public
 * static fields todayStep, todayTime and calorie.
 */
package com.quataren.xiangtu.utils;

import android.content.Context;
import android.util.Log;

import com.quataren.xiangtu.constant.SharedPreferencesConstant;
import com.quataren.xiangtu.model.StepInfo;
import com.quataren.xiangtu.sensor.StepAccelerationSensor;
import com.quataren.xiangtu.sensor.StepCounterSensor;
import com.quataren.xiangtu.sensor.StepSensorBase;
import com.zenvirix.utils.SharedPreferencesUtils;
import com.zenvirix.utils.TurnsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 计步传感器选择
 */
public class StepSensorUtils implements StepSensorBase.StepCallBack {
    private static StepCounterSensor counterSensor;
    private static StepAccelerationSensor accelerationSensor;
    /**
     * volatile together with the synchronized double check means only one instance is built, even
     * when several threads call getInstance at once.
     */
    private static volatile StepSensorUtils mInstance;
    private Context context;
    public static int todayStep;//获取当天总步数
    public static String todayTime = "";//获取当天日期
    public static String calorie = "0";//获取当天卡路里
    /**
     * Besides the listed values, 2 means the step counter returned something other than 0 or 1,
     * and 5 means the acceleration sensor returned something other than 3 or 4.
     */
    public static int registerStatus = -1;//-1 不使用任何传感器 ; 1 计步传感器  4 加减速传感器

    public static StepSensorUtils getInstance(Context context) {
        if (null == mInstance) {
            synchronized (StepSensorUtils.class) {
                if (null == mInstance) {
                    // Only the first caller's context is kept; contexts passed in later calls are
                    // ignored.
                    mInstance = new StepSensorUtils(context);
                }
            }
        }
        return mInstance;
    }

    public StepSensorUtils(Context context) {
        super();
        this.context = context;
    }


    public void registerSensor() {
        counterSensor = new StepCounterSensor(this, context);
        // A result of 0 sends control to the acceleration sensor; 1 means the counter registered.
        int step = counterSensor.registerStep();
        if (step == 0) {
            accelerationSensor = new StepAccelerationSensor(this, context);
            step = accelerationSensor.registerStep();
            // A result of 3 leaves the status at -1, so later readings are ignored.
            if (step == 3) {
                registerStatus = -1;
            } else if (step == 4) {
                Log.d("StepSensorUtils", "StepSensorUtils==accelerationSensor==success");
                registerStatus = 4;
            } else {
                Log.d("StepSensorUtils", "StepSensorUtils==accelerationSensor==failed");
                registerStatus = 5;
            }
        } else if (step == 1) {
            Log.d("StepSensorUtils", "StepSensorUtils==counterSensor==success");
            registerStatus = 1;
        } else {
            Log.d("StepSensorUtils", "StepSensorUtils==counterSensor==failed");
            registerStatus = 2;

        }
    }

    @Override
    public void step(int stepNum, String todayTime, Context context) {
        // Readings are dropped for any status other than 4 or 1, including -1 before registration.
        if (registerStatus == 4) {
            accelerationSensor(stepNum, todayTime, context);
        } else if (registerStatus == 1) {
            counterSensor(stepNum, todayTime, context);
        }
    }


    /**
     * stepNum is read as a running sensor total. With baseline 5000, reading 5200 and service 300,
     * todayStep = 200 + 300 = 500. A reading below the baseline contributes 0 instead of a
     * negative count.
     */
    private void counterSensor(int stepNum, String todayTime, Context context) {

        Log.i("StepSensorUtils", "sensorStep==" + stepNum + "==sensorTime==" + todayTime);
        StepInfo stepInfo = new StepInfo();
        Log.i("StepSensorUtils", "again==" + "initStep==" + getInitStep(context).getStepNum() + "===again==" + "initTime==" + getInitStep(context).getStepTime());
        // A reading of 0 stores 0 as today's baseline before the day check below.
        if (stepNum == 0) {//如果sensor返回值为0
            stepInfo.setStepNum(0);
            stepInfo.setStepTime(todayTime);
            setInitStep(stepInfo, context);
        }
        // A baseline saved on another day (or none) is replaced by today's first reading.
        if (!todayTime.equals(getInitStep(context).getStepTime()) || getInitStep(context).getStepTime() == null) {
            //更新初始值
            stepInfo.setStepNum(stepNum);
            stepInfo.setStepTime(todayTime);
            setInitStep(stepInfo, context);
            if (stepNum - getInitStep(context).getStepNum() > 0) {
                todayStep = (stepNum - getInitStep(context).getStepNum());
            } else {
                todayStep = 0;
            }
        }
        //(stepNum-initStep)>0，那么这一部分就是走路获取的步数，
        //否则走路步数按0计
        //todayStep = serviceStep+走路获取的步数
        todayStep = ((stepNum - getInitStep(context).getStepNum()) > 0 ? (stepNum - getInitStep(context).getStepNum()) : 0) + getServiceStep(context).getStepNum();

        Log.i("StepSensorUtils", "sensorStep:" + stepNum + "initStep:" +
                getInitStep(context).getStepNum() +
                "serviceStep:" + getServiceStep(context).getStepNum());
        StepSensorUtils.todayTime = todayTime;
        // Calories are recomputed on each counter reading; the acceleration path leaves calorie
        // unchanged.
        calorie = getCalorieByStep(todayStep);
        Log.i("StepSensorUtils", "todayStep==" + todayStep + "==todayTime==" + StepSensorUtils.todayTime + "==calorie==" + StepSensorUtils.calorie);
    }


    private void accelerationSensor(int stepNum, String todayTime, Context context) {
        Log.i("xie", "accelerationSensor: ");
        //stepNum计步时间内已走的步数, todayTime为当前时间,
        //initStep为每天首次进入APP时保存的值，serviceStep为:当发生跨天的情况时，保存在serviceStep中
        //todayStep=stepNum(正常计步获取的步数)+initStep+serviceStep
        if (todayTime.equals(getInitStep(context).getStepTime())) {
            // On the same day as the saved baseline, init 100, stepNum 20 and service 0 give
            // todayStep 120. Any other day gives 0, and the stored baselines are left as they are.
            todayStep = getInitStep(context).getStepNum() + stepNum + getServiceStep(context).getStepNum();
        } else {//跨天
            todayStep = 0;
        }
        StepSensorUtils.todayTime = todayTime;
    }

    /**
     * 注销传感器
     */
    public static void unregisterStepSensor() {
        // Status 4 unregisters the acceleration sensor. Any other status, -1 included, goes to the
        // counter sensor, and a sensor that was never created is skipped by the null checks.
        if (registerStatus == 4) {
            if (accelerationSensor != null)
                accelerationSensor.unregisterStep();
        } else {
            if (counterSensor != null)
                counterSensor.unregisterStep();
        }
    }

    /**
     * 保存apk初始值
     */
    public static void setInitStep(StepInfo stepInfo, Context context) {
        Log.i("StepSensorUtils", "saveInitStep==" + "initStep==" + stepInfo.getStepNum() + "==initTime==" + stepInfo.getStepTime());
        Map<String, String> tagValueMap = new HashMap<>();
        // Values are stored as strings, so the count is written with + "" and read back through
        // TurnsUtils.getInt.
        tagValueMap.put(SharedPreferencesConstant.STEP_NUM, stepInfo.getStepNum() + "");
        tagValueMap.put(SharedPreferencesConstant.STEP_TIME, stepInfo.getStepTime());
        SharedPreferencesUtils.saveInfo(context, tagValueMap);
    }

    /**
     * 获取apk初始值
     */
    public static StepInfo getInitStep(Context context) {
        StepInfo initStep = new StepInfo();
        Map<String, String> tagValueMap = new HashMap<>();
        // "0" and "" are handed to getInfo as the default values for the two keys.
        tagValueMap.put(SharedPreferencesConstant.STEP_NUM, "0");
        tagValueMap.put(SharedPreferencesConstant.STEP_TIME, "");
        Map<String, String> infoMap = SharedPreferencesUtils.getInfo(context, tagValueMap);
        initStep.setStepNum(TurnsUtils.getInt(infoMap.get(SharedPreferencesConstant.STEP_NUM), 0));
        initStep.setStepTime(infoMap.get(SharedPreferencesConstant.STEP_TIME));
        return initStep;
    }

    /**
     * 保存跨天前值
     */
    public static void setServiceStep(StepInfo serviceStep, Context context) {
        Log.i("StepSensorUtils", "saveServiceStep==" + "serviceStep==" + serviceStep.getStepNum() + "==serviceTime==" + serviceStep.getStepTime());
        Map<String, String> tagValueMap = new HashMap<>();
        // The service value uses its own keys, so saving it never overwrites the init baseline.
        tagValueMap.put(SharedPreferencesConstant.SERVICE_STEP, serviceStep.getStepNum() + "");
        tagValueMap.put(SharedPreferencesConstant.SERVICE_STEP_TIME, serviceStep.getStepTime());
        SharedPreferencesUtils.saveInfo(context, tagValueMap);
    }

    /**
     * 获取跨天前值
     */
    public static StepInfo getServiceStep(Context context) {
        StepInfo serviceStep = new StepInfo();
        Map<String, String> tagValueMap = new HashMap<>();
        tagValueMap.put(SharedPreferencesConstant.SERVICE_STEP, "0");
        tagValueMap.put(SharedPreferencesConstant.SERVICE_STEP_TIME, "");
        Map<String, String> infoMap = SharedPreferencesUtils.getInfo(context, tagValueMap);
        serviceStep.setStepNum(TurnsUtils.getInt(infoMap.get(SharedPreferencesConstant.SERVICE_STEP), 0));
        serviceStep.setStepTime(infoMap.get(SharedPreferencesConstant.SERVICE_STEP_TIME));
        return serviceStep;
    }

    /**
     * 根据计步数计算卡路里
     *
     * @param step 计步数
     * @return 卡路里，保留一位小数
     */
    public static String getCalorieByStep(long step) {
        // Each step is weighted by 0.6 × 60 × 1.036 / 1000 = 0.037296, so 10000 steps give 372.96,
        // formatted as "373.0". String.format uses the default locale, so the decimal separator
        // can differ.
        return String.format("%.1f", (step * 0.6f * 60f * 1.036f / 1000f));
    }
}
