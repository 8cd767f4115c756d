/*
 * Sensor listener that copies the first three event values, truncated to ints, into the Camera's
 * sensorX, sensorY and sensorZ fields on each change; accuracy changes are ignored.
 */
package com.calberio.portal.takepictures;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class OrientationListener implements SensorEventListener {
    final Camera camera;

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        camera.sensorX = (int) sensorEvent.values[0];
        camera.sensorY = (int) sensorEvent.values[1];
        camera.sensorZ = (int) sensorEvent.values[2];
    }

    OrientationListener(Camera camera) {
        this.camera = camera;
    }
}
