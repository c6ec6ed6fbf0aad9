/*
 * Registers the platform's step-detector sensor, which fires once for each detected step. Each
 * event is added to the shared static CURRENT_STEP, and the running total is passed to the
 * callback with the current time as yyyy-MM-dd HH:mm:ss. As with the counter variant, registerStep
 * in the base class must run first so that getSensorManager is not null.
 */
package com.quataren.xiangtu.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Log;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StepDetectorSensor extends StepSensorBase {

	private Context context;
	/**
	 * 初始化
	 *
	 * @param stepCallBack 计步监听
	 * @param context      Activity
	 */
	public StepDetectorSensor(StepCallBack stepCallBack, Context context) {
		super(stepCallBack, context);
		this.context=context;
	}

	@Override
	protected int registerStepListener() {
		boolean status = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_DETECTOR);

		if (!status) {
			return NO_PEDOMETER_SENSOR; // 系统不支持记步功能
		}


		// The rate argument 1 equals SensorManager.SENSOR_DELAY_GAME. A false return from
		// registerListener yields PEDOMETER_SENSOR_REGISTER_FAILED.
		if (getSensorManager().registerListener(
				this,
				getSensorManager().
						getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
				1)) {
			return PEDOMETER_SENSOR_REGISTER_SUCCESS;
		}
		return PEDOMETER_SENSOR_REGISTER_FAILED;
	}

	@Override
	public void unregisterStep() {
		getSensorManager().unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		HHSoftDateUtils.currentDateString("yyyy-MM-dd");
		Log.e("wn", "values[0]==" + event.values[0] + "==accuracy==" + event.accuracy + "==timestamp==" + event.timestamp);
		// 每次检测到步行事件时累加步数
		CURRENT_STEP += (int) event.values[0];


		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());

		// Each step-detector event carries 1.0 in values[0], so three events starting from 0 give
		// 3. Because CURRENT_STEP is static, this total is also changed by other instances and is
		// overwritten by StepCounterSensor events.
		getStepCallBack().step(CURRENT_STEP, df.format(date), this.context);
	}
}
