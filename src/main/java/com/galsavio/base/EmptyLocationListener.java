package com.galsavio.base;

import com.baidu.location.BDLocation;

/**
 * 位置监听的空实现
 */
public class EmptyLocationListener implements com.baidu.location.b_2 {

    @Override
    public void a(BDLocation location) {
    }

    @Override
    public void a(String text, int value) {
    }

}
