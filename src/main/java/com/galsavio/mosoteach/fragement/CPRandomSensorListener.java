/*
 * Detects a shake from accelerometer readings and starts one random pick per shake. The first
 * reading over the limit sets isPicking, disables the action view, starts the player and posts
 * message 10 to the fragment's handler, which plays the animation. Later shakes are ignored until
 * the handler's pick-done message clears isPicking.
 */
package com.galsavio.mosoteach.fragement;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * description 传感器监听
 * @see com.galsavio.mosoteach.fragement.CPRandomFragment
 */
class CPRandomSensorListener implements SensorEventListener {
    
    final CPRandomFragment fragment;
    
    CPRandomSensorListener(CPRandomFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float[] values = event.values;
            // 数值越大，手机晃动的幅度越大,减小这个数值可以使手机更容易随机上人
            float x = values[SensorManager.DATA_X];
            float y = values[SensorManager.DATA_Y];
            float z = values[SensorManager.DATA_Z];
            
            // Readings are in m/s² and include gravity (about 9.8 on one axis at rest), so x=2,
            // y=19.5 counts as a shake while a phone lying still does not.
            boolean isShake = (Math.abs(x) > 18|| Math.abs(y) > 18 || Math.abs(z) > 18);
            if (isShake && !fragment.isPicking) {
                fragment.isPicking = true;
                fragment.actionView.setEnabled(false);
                fragment.player.start();
                fragment.handler.sendMessage(fragment.handler.obtainMessage(10));
            }
        }
    }
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        
    }
    
}
