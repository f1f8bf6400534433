package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.Logger;

/**
 * Maps accelerometer readings to screen-orientation constants and reports a value only when it
 * changes.
 */
public class OrientationListener implements SensorEventListener {
	private OrientationCallback listener;
	/**
	 * Starts at 1 (portrait), so an initial portrait reading triggers no callback.
	 */
	private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


	/**
	 * Accuracy callback.
	 * 
	 * @param sensor
	 * @param accuracy
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Interface for callback when the orientation changes.
	 * 
	 *
	 */
	public interface OrientationCallback {
		/**
		 * Called when orientation changed.
		 * 
		 * @param orientation
		 */
		void onOrientationChanged(int orientation);
	}

	// orientation is unknown
	public static final int ORIENTATION_UNKNOWN = -1;

	public OrientationListener(OrientationCallback listener) {
		this.listener = listener;
	}

	/**
	 * Called by the SensorManager whenever it detects a sensor change.
	 * 
	 * Checks which view the device is being held in and notifies the
	 * callback if there was a change.
	 * 
	 * Does nothing if the device is being held flat.
	 * 
	 * @param sensorEvent
	 *            Event to process
	 */

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {

		if (Sensor.TYPE_ACCELEROMETER != sensorEvent.sensor.getType())
			return;
		float[] values = sensorEvent.values;
		final float x = -values[0];
		final float y = -values[1];
		final float z = -values[2];

		int currentOrientation = ORIENTATION_UNKNOWN;

		// Readings where z² exceeds four times x²+y² count as lying flat and stay unknown.
		float magnitude = x * x + y * y;

		// 不关注平放的方向
		if (magnitude * 4 >= z * z) {

			// 根据x，y轴计算角度
			float oneEightyOverPi = 180.0f / 3.14159265f;
			float angle = (float) Math.atan2(-y, x) * oneEightyOverPi;

			// normalize to 0 - 360 range
			angle = 90 - Math.round(angle);
			while (angle >= 360) {
				angle -= 360;
			}
			while (angle < 0) {
				angle += 360;
			}

			currentOrientation = (int) angle;
		}

		String info = "unknow";
		int targetOrientation = ORIENTATION_UNKNOWN;

        //横屏翻转
		if (currentOrientation > 45 && currentOrientation < 135) {
			info = "横屏翻转";
			// 0 | (8 & 8) = 8, reverse landscape. Below, 1 | (9 & 8) = 9, reverse portrait. Then 0
			// ^ 0 = 0, landscape, and 1 ^ 0 = 1, portrait.
			targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE |
					(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE & 0x8);
		}
		//竖屏翻转
		else if (currentOrientation > 135 && currentOrientation < 225) {
			info = "竖屏翻转";
			targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT |
					(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT & 0x8);
		}
		//横屏
		else if (currentOrientation > 225 && currentOrientation < 315) {
			info = "横屏";
			targetOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ^
					(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE & 0x8);
		}
		//竖屏
		else if ((currentOrientation > 315 && currentOrientation < 360) ||
				(currentOrientation > 0 && currentOrientation < 45)) {
			info = "竖屏";
			targetOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ^
					(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT & 0x8);
		}


		if (currentOrientation != ORIENTATION_UNKNOWN && !info.equals("unknow")) {
			if (lastOrientation != targetOrientation) {

				Logger.e("onSensorChanged x:" + values[0] + "   y:" + values[1] + "   z:" + values[2], LogTag.SENSOR);
				Logger.e("orientation  " + currentOrientation + "   " + info, LogTag.SENSOR);

			   if (listener != null) {

					listener.onOrientationChanged(targetOrientation);
				}
				lastOrientation = targetOrientation;
			}
		}
	}
}
