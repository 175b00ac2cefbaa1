/*
 * Reports shakes from the accelerometer. The constructor registers at game rate at once.
 * onSensorChanged keeps at most one sample per 50 ms and scales the change in acceleration since
 * the last kept sample by the elapsed time, then calls the listener when the result reaches 5000.
 * A listener must be set before the first shake is detected.
 */
package com.brisavo.oversea.toolbar;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener{
	
	private Context context;
	
	private SensorManager sensorManager;
	
	private Sensor accelerometer;
	
	private OnShakeListener listener;
	
	private long lastUpdateTime;
	
	private float lastX, lastY, lastZ;
	
	public ShakeDetector(Context context){
		this.context = context;
		registerSensor();
	}
	
	public void registerSensor(){
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensorManager != null) {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		}
		// With no sensor service or no accelerometer, nothing is registered and no shake is ever
		// reported.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		
		long currentUpdateTime = System.currentTimeMillis();
		long timeInterval = currentUpdateTime - lastUpdateTime;
		// The first event passes because lastUpdateTime starts at 0; its huge interval makes the
		// computed speed tiny, so that event never fires.
		if (timeInterval < 50){
			return;
		}
		lastUpdateTime = currentUpdateTime;

		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;

		lastX = x;
		lastY = y;
		lastZ = z;

		// A change of magnitude 3 over 100 ms gives 3 / 100 × 10000 = 300; reaching 5000 in 50 ms
		// needs a change of 25.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

		if (speed >= 5000){
			listener.onShake();
		}
	}
	
	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}
	
	public interface OnShakeListener {
		void onShake();
	}
}
