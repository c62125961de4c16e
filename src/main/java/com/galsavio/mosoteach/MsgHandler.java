/*
 * Handler that, for each message it receives, logs whether the network is connected and queues
 * message 0 again after 15 seconds, so a single message starts a repeating check.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

import app.util.LogUtil;
import app.util.BaseUtils;

/**
 * 消息处理器
 * <p>
 * 定时记录网络连接状态。
 * </p>
 */
class MsgHandler extends Handler
{
    final CPHandupTeacherActivity activity;

    MsgHandler(CPHandupTeacherActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        LogUtil.error(activity.getLocalClassName(),
                "isConnected = " + BaseUtils.isNetworkConnected(activity.getApplicationContext()));
        sendEmptyMessageDelayed(0, 15 * 1000);
    }
}
