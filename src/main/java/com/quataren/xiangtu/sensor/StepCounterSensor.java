/*
 * Registers the platform's cumulative step-counter sensor and passes each reading to the callback
 * together with today's date as yyyy-MM-dd. registerStep in the base class must run first to
 * obtain the SensorManager this class uses. Each reading overwrites the shared static CURRENT_STEP
 * rather than adding to it.
 */
package com.quataren.xiangtu.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.util.Log;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;

public class StepCounterSensor extends StepSensorBase {

	private Context context;
	/**
	 * 初始化
	 *
	 * @param stepCallBack 计步监听
	 * @param context      Activity
	 */
	public StepCounterSensor(StepCallBack stepCallBack, Context context) {
		super(stepCallBack, context);
		this.context=context;
	}

	@Override
	protected int registerStepListener() {
		// Checking the feature flag first lets a device without the hardware report
		// NO_PEDOMETER_SENSOR (0) instead of a failed registration (2).
		boolean status = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);

		if (!status) {
			return NO_PEDOMETER_SENSOR; // 系统不支持记步功能
		}


		// The rate argument 1 equals SensorManager.SENSOR_DELAY_GAME. A false return from
		// registerListener yields PEDOMETER_SENSOR_REGISTER_FAILED.
		if (getSensorManager().registerListener(
				this,
				getSensorManager().
						getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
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
		Log.i("StepAccelerationSensor", "values[0]==" + event.values[0] + "==accuracy==" + event.accuracy + "==timestamp==" + event.timestamp);
		// 计步传感器返回的是累计总步数，直接赋值
		CURRENT_STEP = (int) event.values[0];

		Log.i("StepAccelerationSensor", "CURRENT_STEP==" + CURRENT_STEP);

		getStepCallBack().step((int)StepSensorBase.CURRENT_STEP, HHSoftDateUtils.convertMillisecondToString(HHSoftDateUtils.currentTimestamp(),"yyyy-MM-dd"), this.context);
	}
}
