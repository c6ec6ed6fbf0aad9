/*
 * Counts steps from accelerometer readings. registerStepListener attaches this object to the
 * default accelerometer, and each reading is reduced to its magnitude. When a rise turns into a
 * fall and the previous value was above the threshold, that counts as one step, which increments
 * CURRENT_STEP and is reported through the callback with today's date. lastValue, isRising and
 * lastStepTime carry state between readings, and unregisterStep does not reset them.
 */
package com.quataren.xiangtu.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.zenvirix.hhsoftsdkkit.utils.HHSoftDateUtils;

/**
 * 没有计步传感器时用加速度传感器计步：加速度的合值出现一个超过阈值的波峰算一步
 */
public class StepAccelerationSensor extends StepSensorBase {
	/**
	 * 波峰阈值（m/s²），比重力加速度大一些，过滤手机轻微晃动
	 */
	private static final float PEAK_THRESHOLD = 11.5f;
	/**
	 * 两步之间的最短间隔（毫秒）
	 */
	private static final long MIN_STEP_INTERVAL = 250;

	private Context context;
	private float lastValue;
	private boolean isRising;
	private long lastStepTime;

	/**
	 * 初始化
	 *
	 * @param stepCallBack 计步监听
	 * @param context      Activity
	 */
	public StepAccelerationSensor(StepCallBack stepCallBack, Context context) {
		super(stepCallBack, context);
		this.context = context;
	}

	@Override
	protected int registerStepListener() {
		Sensor sensor = getSensorManager().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			return NO_ACCELERATION_SENSOR;
		}
		if (getSensorManager().registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI)) {
			return ACCELERATION_SENSOR_REGISTER_SUCCESS;
		}
		return ACCELERATION_SENSOR_REGISTER_FAILED;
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
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// A phone at rest reads about 9.8, which is below the 11.5 threshold; a reading of (3, 4,
		// 12) gives 13 and can form a peak.
		float value = (float) Math.sqrt(x * x + y * y + z * z);
		// 上升后开始下降，上一个值就是波峰
		if (isRising && value < lastValue && lastValue > PEAK_THRESHOLD) {
			// Event timestamps are in nanoseconds, so dividing by 1000000 gives milliseconds to
			// compare with MIN_STEP_INTERVAL. Of two peaks 200 ms apart only the first counts; if
			// they are 300 ms apart, both count.
			long now = event.timestamp / 1000000;
			if (now - lastStepTime >= MIN_STEP_INTERVAL) {
				lastStepTime = now;
				// 本次计步期间走的步数
				CURRENT_STEP++;
				getStepCallBack().step(CURRENT_STEP, HHSoftDateUtils.convertMillisecondToString(HHSoftDateUtils.currentTimestamp(), "yyyy-MM-dd"), this.context);
			}
		}
		// This runs for every reading, including counted peaks, so the next peak needs a fresh
		// rise first.
		isRising = value > lastValue;
		lastValue = value;
	}
}
