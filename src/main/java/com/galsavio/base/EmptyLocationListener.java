/*
 * No-op BDLocationListener: both callbacks ignore their arguments, so registering it absorbs
 * location and hotspot callbacks with no effect.
 */
package com.galsavio.base;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 位置监听的空实现
 */
public class EmptyLocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    @Override
    public void onConnectHotSpotMessage(String text, int value) {
    }

}
