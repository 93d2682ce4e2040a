package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.norlenia.ormma.OrmmaSensorController;

import java.util.List;

/**
 * A listener for a variety of motion-related sensor events.
 */
public final class MotionSensorListener implements SensorEventListener {
  private final SensorManager sensorManager;
  private final OrmmaSensorController controller;
  
  /**
   * Use counts per feature. One listener object covers every sensor, so unregistering drops them
   * all at once.
   */
  private int accelerometerUsers = 0;
  private int orientationUsers = 0;
  private int magneticUsers = 0;
  /**
   * The rate applies to later registrations. Orientation raises it to SENSOR_DELAY_GAME.
   */
  private int sampleRate = SensorManager.SENSOR_DELAY_NORMAL;

  private float[] accelerometerValues = new float[3];
  /**
   * The previous reading feeds the shake estimate and starts at zero.
   */
  private float[] previousAccelerometerValues = new float[3];

  private long lastSampleTime;
  private long lastShakeTime;
  private int shakeCount;
  private long lastShakeEventTime;

  // For heading
  private float[] magneticField;
  private boolean hasAccelerometer;
  private boolean hasMagneticField;
  private float[] orientationAngles = new float[3];

  {
    // -1 marks the orientation as not yet computed.
    orientationAngles[0] = -1.0f;
    orientationAngles[1] = -1.0f;
    orientationAngles[2] = -1.0f;
    accelerometerValues[0] = 0.0f;
    accelerometerValues[1] = 0.0f;
    accelerometerValues[2] = 0.0f;
    previousAccelerometerValues[0] = 0.0f;
    previousAccelerometerValues[1] = 0.0f;
    previousAccelerometerValues[2] = 0.0f;
  }

  /**
   * Constructs a new instance of this sensor listener which will notify given controller about any
   * registered sensor events.
   *
   * @param context the context to use to get the {@link SensorManager}
   * @param controller the controller to notify about any registered events
   */
  public MotionSensorListener(final Context context,
                              final OrmmaSensorController controller) {
    this.controller = controller;
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
  }

  /**
   * Re-registers only when an accelerometer or orientation user exists, so the new rate is
   * applied.
   */
  private void setSampleRate(final int newSampleRate) {
    sampleRate = newSampleRate;
    if (accelerometerUsers > 0 || orientationUsers > 0) {
      // Registering a registered sensor again keeps its old rate, so the accelerometer is dropped
      // first.
      sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
      registerAccelerometer();
    }
  }

  private void registerAccelerometer() {
    final List<Sensor> sensors;
    sensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    // A device without an accelerometer registers nothing and reports no error.
    if (sensors.size() > 0) {
      final Sensor sensor = sensors.get(0);
      sensorManager.registerListener(this, sensor, sampleRate);
    }
  }

  /**
   * unregisterListener(this) removes every sensor, so it runs only when all three counts are zero.
   */
  private void unregisterIfIdle() {
    if (magneticUsers == 0 && orientationUsers == 0 && accelerometerUsers == 0) {
      sensorManager.unregisterListener(this);
    }
  }

  /**
   * Increment the accelerometer users count, which will register the accelerometer if it was
   * previously inactive.
   */
  public void acquireAccelerometer() {
    // Registration happens on the first acquire only. Later calls just count.
    if (accelerometerUsers == 0) {
      registerAccelerometer();
    }

    accelerometerUsers += 1;
  }

  /**
   * Decrement the accelerometer users count, which will unregister the accelerometer if it's no
   * longer used.
   */
  public void releaseAccelerometer() {
    // A release at zero is ignored, so the count never goes negative.
    if (accelerometerUsers > 0) {
      accelerometerUsers -= 1;
      if (accelerometerUsers == 0) {
        unregisterIfIdle();
      }
    }
  }

  /**
   * Increment the orientation users count, which will change the accelerometer to a higher update
   * rate if the sensor was previously inactive.
   */
  public void acquireOrientation() {
    if (orientationUsers == 0) {
      // Orientation needs the faster rate, which is set before the accelerometer registers.
      setSampleRate(SensorManager.SENSOR_DELAY_GAME);
      registerAccelerometer();
    }
    
    orientationUsers += 1;
  }

  /**
   * Decrement the orientation users count, which will change the accelerometer to a lower update
   * rate once orientation is no longer used.
   */
  public void releaseOrientation() {
    if (orientationUsers > 0) {
      orientationUsers -= 1;
      if (orientationUsers == 0) {
        // The rate drops back before the idle check.
        setSampleRate(SensorManager.SENSOR_DELAY_NORMAL);
        unregisterIfIdle();
      }
    }
  }

  /**
   * Increment the magnetic users count, which will register the magnetic field sensor if it was
   * previously inactive.
   */
  public void acquireMagnetic() {
    if (magneticUsers == 0) {
      final List<Sensor> sensors;
      sensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
      // Heading needs both readings, so the accelerometer is registered too. Without a magnetic
      // sensor nothing registers, but the count still rises.
      if (sensors.size() > 0) {
        sensorManager.registerListener(this, sensors.get(0), sampleRate);
        registerAccelerometer();
      }
    }
    
    magneticUsers += 1;
  }

  /**
   * Decrement the magnetic users count, which will unregister the magnetic field sensor if it's no
   * longer used.
   */
  public void releaseMagnetic() {
    if (magneticUsers > 0) {
      magneticUsers -= 1;
      if (magneticUsers == 0) {
        unregisterIfIdle();
      }
    }
  }

  /**
   * Resets the counts for accelerometer, orientation, and magnetic users, unregistering the sensor
   * accordingly.
   */
  public void reset() {
    accelerometerUsers = 0;
    orientationUsers = 0;
    magneticUsers = 0;
    // Exceptions from unregistering are ignored, so the counts always end at zero.
    try {
      unregisterIfIdle();
    } catch (Exception ignored) {
    }
  }

  @Override
  public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
  }

  @Override
  public void onSensorChanged(final SensorEvent event) {
    switch (event.sensor.getType()) {
      case Sensor.TYPE_MAGNETIC_FIELD:
        magneticField = event.values.clone();
        hasMagneticField = true;
        break;
      case Sensor.TYPE_ACCELEROMETER:
        // The old array becomes the previous reading. Values are cloned because the system may
        // reuse the event object.
        previousAccelerometerValues = accelerometerValues;
        accelerometerValues = event.values.clone();
        hasAccelerometer = true;
        break;
    }

    // Heading is recomputed only after a fresh reading from both sensors. The flags are cleared so
    // the next heading waits for a new pair.
    if (magneticField != null && accelerometerValues != null && hasAccelerometer && hasMagneticField) {
      hasAccelerometer = false;
      hasMagneticField = false;
      final float[] rotation = new float[9];
      final float[] inclination = new float[9];
      SensorManager.getRotationMatrix(rotation, inclination, accelerometerValues, magneticField);
      orientationAngles = new float[3];
      SensorManager.getOrientation(rotation, orientationAngles);
      // getOrientation puts the azimuth, in radians, at index 0.
      controller.onHeadingChange(orientationAngles[0]);
    }

    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
      final long now = System.currentTimeMillis();

      // Fast samples more than 500 ms apart do not count toward the same shake.
      if (now - lastShakeTime > 500) {
        shakeCount = 0;
      }

      // Samples are taken at most once every 100 ms.
      if ((now - lastSampleTime) > 100) {
        final long diff = now - lastSampleTime;
        // The change in the three-axis sum per ms is scaled by 50000. For example, a change of 3
        // over 120 ms gives 1250, above 1000.
        final float speed = Math.abs(accelerometerValues[0] + accelerometerValues[1] + accelerometerValues[2] - previousAccelerometerValues[0] - previousAccelerometerValues[1] - previousAccelerometerValues[2]) / diff * 50000;
        if (speed > 1000) {
          shakeCount += 1;
          // Two fast samples fire onShake, at most once every 2000 ms.
          if (shakeCount >= 2 && now - lastShakeEventTime > 2000) {
            lastShakeEventTime = now;
            shakeCount = 0;
            controller.onShake();
          }
          lastShakeTime = now;
        }

        lastSampleTime = now;
        
        // onTilt receives the raw accelerometer values at the sampling rate.
        controller.onTilt(accelerometerValues[0], accelerometerValues[1], accelerometerValues[2]);
      }
    }
  }
}
