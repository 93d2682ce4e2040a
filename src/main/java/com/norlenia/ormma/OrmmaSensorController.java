/*
 * Lets the ad's page switch shake, tilt and heading events on and off, with one flag for each
 * kind. Shake and tilt each acquire the accelerometer, and heading acquires the magnetic sensor.
 * Each flag guards its acquire and release, so repeated start or stop calls act only when the flag
 * actually changes. The on* callbacks forward an event to the page only while its flag is set, and
 * stopAllListeners clears every flag and resets the sensor listener.
 */
package com.norlenia.ormma;

import android.content.Context;
import android.webkit.JavascriptInterface;

import unnamed.MotionSensorListener;

/**
 * Bridge ORMMASensorControllerBridge: shake, tilt and heading events for the page while it
 * listens to them.
 */
public class OrmmaSensorController extends OrmmaController {
	private final MotionSensorListener sensorListener;
	private boolean shake;
	private boolean tilt;
	private boolean heading;

	public OrmmaSensorController(OrmmaView view, Context context) {
		super(view, context);
		sensorListener = new MotionSensorListener(context, this);
	}

	@JavascriptInterface
	public synchronized void startShakeListener() {
		if (!shake) {
			shake = true;
			sensorListener.acquireAccelerometer();
		}
	}

	@JavascriptInterface
	public synchronized void stopShakeListener() {
		if (shake) {
			shake = false;
			sensorListener.releaseAccelerometer();
		}
	}

	@JavascriptInterface
	public synchronized void startTiltListener() {
		// Tilt acquires the accelerometer separately from shake, so with both on it is acquired
		// twice, and each stop releases it once.
		if (!tilt) {
			tilt = true;
			sensorListener.acquireAccelerometer();
		}
	}

	@JavascriptInterface
	public synchronized void stopTiltListener() {
		if (tilt) {
			tilt = false;
			sensorListener.releaseAccelerometer();
		}
	}

	@JavascriptInterface
	public synchronized void startHeadingListener() {
		if (!heading) {
			heading = true;
			sensorListener.acquireMagnetic();
		}
	}

	@JavascriptInterface
	public synchronized void stopHeadingListener() {
		if (heading) {
			heading = false;
			sensorListener.releaseMagnetic();
		}
	}

	@Override
	public synchronized void stopAllListeners() {
		shake = false;
		tilt = false;
		heading = false;
		sensorListener.reset();
	}

	public void onShake() {
		if (shake) {
			mOrmmaView.injectJavaScript("window.ormmaview.fireShakeEvent();");
		}
	}

	public void onTilt(float x, float y, float z) {
		if (tilt) {
			mOrmmaView.injectJavaScript("window.ormmaview.fireTiltEvent(" + x + "," + y + "," + z + ");");
		}
	}

	/**
	 * azimuth in radians; the page gets degrees, 0 to 359 clockwise from north.
	 */
	public void onHeadingChange(float azimuth) {
		if (heading) {
			// Rounding and adding 360 before % 360 maps any angle into 0..359. For example, an
			// azimuth of -π/2 gives -90, then 270; an azimuth of 2π gives 360, then 720 % 360 = 0.
			int degrees = ((int) Math.round(Math.toDegrees(azimuth)) + 360) % 360;
			mOrmmaView.injectJavaScript("window.ormmaview.fireHeadingEvent(" + degrees + ");");
		}
	}
}
