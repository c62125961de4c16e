/*
 * Connects the main activity to the local MIService. On connection the binder is cast to
 * MIService.LocalBinder and its service is stored on the activity. On disconnection that reference
 * is set back to null, so users of miService must check for null.
 */
package com.galsavio.mosoteach;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.LogUtil;
import com.galsavio.base.MIService;

/**
 * 服务连接
 * 
 */
class MainServiceConnection implements ServiceConnection {

    final MainActivity activity;

    MainServiceConnection(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        MIService.LocalBinder binder = (MIService.LocalBinder) service;
        activity.miService = binder.getService();
        LogUtil.debug("MainActivity", "绑定成功...");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.miService = null;
    }

}
