// Stand-in for the location SDK's client (com.baidu.location.LocationClient): once started, reports on the main thread the position set in the system property mt.location ("latitude,longitude"), or no position when it is unset or unreadable.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private static BDLocation locate() {
        String setting = System.getProperty("mt.location");
        if (setting != null) {
            String[] parts = setting.split(",");
            try {
                if (parts.length == 2) {
                    return new BDLocation(BDLocation.LOC_TYPE_GPS, Double.parseDouble(parts[0].trim()),
                            Double.parseDouble(parts[1].trim()), 10f);
                }
            } catch (NumberFormatException e) {
                // Unreadable: no position.
            }
        }
        return new BDLocation(BDLocation.LOC_TYPE_NONE, 0, 0, 0f);
    }
}
