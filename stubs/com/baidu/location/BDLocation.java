// Stand-in for the location SDK's fix (com.baidu.location.BDLocation): a position with its kind of result (61 a satellite fix, 62 none to be had).
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    /** A position fixed by satellite. */
    public static final int LOC_TYPE_GPS = 61;
    /** No position can be had. */
    public static final int LOC_TYPE_NONE = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String time;

    BDLocation(int locType, double latitude, double longitude, float radius) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getTime() {
        return time;
    }
}
