package com.syrerex.diffuser.Utils.CommonUtil;

import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.android.commonbase.Utils.log.LogTag;
import com.android.commonbase.Utils.log.Logger;

/**
 * Classifies raw accelerometer x/y against a 4.5 m/s² threshold. Every event is logged.
 */
public class RotationListener implements SensorEventListener {
	private RotationCallback listener;
	/**
	 * Starts at portrait (1), so a first portrait reading is not reported.
	 */
	private int lastOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Interface for callback when the orientation changes.
	 *
	 *
	 */
	public interface RotationCallback {
		/**
		 * Called when orientation changed.
		 *
		 * @param orientation
		 */
		void onRotationChanged(int orientation);
	}

	public RotationListener(RotationCallback listener) {
		this.listener = listener;
	}

	/**
	 * Called by the SensorManager whenever it detects a sensor change.
	 *
	 * Checks which view the device is being held in and notifies the
	 * callback if there was a change.
	 *
	 * @param sensorEvent
	 */

	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {

		if (Sensor.TYPE_ACCELEROMETER != sensorEvent.sensor.getType()) {
			return;
		}
		float[] values = sensorEvent.values;
		final float x = values[0];
		final float y = values[1];
		final float z = values[2];

		Logger.e("onSensorChanged x:" + x + "   y:" + y + "   z:" + z, LogTag.SENSOR);

		int currentOrientation;

		// Order matters. Anything the first three tests miss, including a device lying flat (x≈0,
		// y≈0), is reported as reverse portrait.
		if (x < 4.5 && x >= -4.5 && y >= 4.5) {
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//1
		} else if (x >= 4.5 && y < 4.5 && y >= -4.5) {
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;//0
		} else if (x <= -4.5 && y < 4.5 && y >= -4.5) {
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;//8
		} else {
			currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;//9
		}

		if (lastOrientation != currentOrientation) {
			if (listener != null) {

				listener.onRotationChanged(currentOrientation);
			}
			lastOrientation = currentOrientation;
		}

	}
}
