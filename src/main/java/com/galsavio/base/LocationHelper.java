/*
 * Wraps a location client built on the application context, with the listener registered once in
 * the constructor; start, stop and isStarted pass straight through. convertCoordinate is pure
 * arithmetic and needs no started client.
 */
package com.galsavio.base;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * 定位：包装定位客户端，并把百度坐标（BD-09）转换为国测局坐标（GCJ-02）
 */
public class LocationHelper {

    private final LocationClient client;

    public LocationHelper(Context context, BDLocationListener listener) {
        // The application context keeps the client from holding on to a caller's activity.
        client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(listener);
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }

    public boolean isStarted() {
        return client.isStarted();
    }

    /**
     * @return {经度, 纬度}
     */
    public double[] convertCoordinate(double bdLongitude, double bdLatitude) {
        double factor = Math.PI * 3000.0 / 180.0;
        double x = bdLongitude - 0.0065;
        double y = bdLatitude - 0.006;
        // Shifts the input by 0.0065 and 0.006, takes its radius and angle, nudges the radius by a
        // term in the shifted latitude and the angle by one in the shifted longitude, then
        // converts back.
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * factor);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * factor);
        return new double[] { z * Math.cos(theta), z * Math.sin(theta) };
    }
}
