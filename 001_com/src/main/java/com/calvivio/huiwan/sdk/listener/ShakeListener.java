/*
 * Turns sensor readings into a shake event, which EventUtil publishes as "event.key.shake"
 * together with the stored context. getInstance creates one shared instance and keeps the first
 * caller's context; contexts passed on later calls are ignored. onSensorChanged compares each
 * accepted sample with the one before it.
 */
package com.calvivio.huiwan.sdk.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.calvivio.huiwan.sdk.base.utils.EventUtil;

/**
 * ShakeListener
 *
 *Shake Listener
 */
public final class ShakeListener implements SensorEventListener {
    private static ShakeListener instance;
    private long lastTime;
    private float lastX, lastY, lastZ;
    private Context context;

    public static ShakeListener getInstance(Context context) {
        if (instance == null) {
            instance = new ShakeListener();
            instance.context = context;
        }
        return instance;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // not used
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        long actualTime = System.currentTimeMillis();
        long difTime = (actualTime - lastTime);
        // Events that arrive less than 70 ms after the last accepted one are skipped without
        // moving lastTime.
        if (difTime < 70) {
            return;
        }
        lastTime = actualTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float dX = x - lastX;
        float dY = y - lastY;
        float dZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // This is the change per millisecond scaled by 10000; for example, a change of 30 over 100
        // ms gives 3000, which passes 2000. The first sample sees a lastTime of 0, so its speed
        // comes out near zero.
        double speed = Math.sqrt(dX * dX + dY * dY + dZ * dZ) / difTime * 10000;
        // fast movement while the device faces downwards counts as a shake
        if (speed >= 2000 && lastZ < -10.0F) {
            EventUtil.getInstance().call("event.key.shake", context);
        }
    }
}
