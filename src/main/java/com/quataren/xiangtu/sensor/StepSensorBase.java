/*
 * Shared base for step sensors: it keeps the callback and context, obtains the SensorManager in
 * registerStep, and then hands the actual sensor registration to the subclass. The subclass
 * returns one of the status constants. Subclasses read getSensorManager and getStepCallBack when
 * events arrive, and all of them write the single static CURRENT_STEP.
 */
package com.quataren.xiangtu.sensor;

import android.content.Context;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public abstract class StepSensorBase implements SensorEventListener {

	/**
	 * 传感器注册状态
	 */
	public static final int NO_SENSOR = -1;
	/**
	 * The step-counter and step-detector subclasses return only 0, 1 or 2 from
	 * registerStepListener.
	 */
	public static final int NO_PEDOMETER_SENSOR = 0;
	public static final int PEDOMETER_SENSOR_REGISTER_SUCCESS = 1;
	public static final int PEDOMETER_SENSOR_REGISTER_FAILED = 2;
	public static final int NO_ACCELERATION_SENSOR = 3;
	public static final int ACCELERATION_SENSOR_REGISTER_SUCCESS = 4;
	public static final int ACCELERATION_SENSOR_REGISTER_FAILED = 5;

	/**
	 * 当前的步数
	 */
	public static int CURRENT_STEP = 0;

	/**
	 * Stays null until registerStep runs, so both subclass registration and unregisterStep depend
	 * on registerStep having been called first.
	 */
	private SensorManager sensorManager;
	private StepCallBack stepCallBack;
	private Context context;

	/**
	 * 初始化
	 *
	 * @param stepCallBack 计步监听
	 * @param context      Activity
	 */
	public StepSensorBase(StepCallBack stepCallBack, Context context) {
		this.stepCallBack = stepCallBack;
		this.context = context;
	}

	/**
	 * 获取记步状态
	 */
	public int registerStep() {
		// Unregistering the earlier manager first means that calling registerStep twice does not
		// leave this listener registered twice.
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
			sensorManager = null;
		}
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		return registerStepListener();
	}

	public StepCallBack getStepCallBack() {
		return stepCallBack;
	}

	public void setStepCallBack(StepCallBack stepCallBack) {
		this.stepCallBack = stepCallBack;
	}

	public SensorManager getSensorManager() {
		return sensorManager;
	}

	public void setSensorManager(SensorManager sensorManager) {
		this.sensorManager = sensorManager;
	}

	protected abstract int registerStepListener();
	public abstract void unregisterStep();

	/**
	 * step receives the running total, a time string whose pattern depends on the subclass, and
	 * the context given at construction.
	 */
	public interface StepCallBack {
		void step(int stepCount, String startTime, Context context);
	}
}
