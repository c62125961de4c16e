// Stand-in for the location SDK's listener (com.baidu.location.BDLocationListener): gets each location result.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);

    /** Hotspot notices; the stand-in sends none. */
    void onConnectHotSpotMessage(String text, int value);
}
