/*
 * Runs when the one-key check-in page's location step posts a message: any message closes the open
 * dialogs and then requests the check-in.
 */
package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * 一键签到页面定位完成后发起签到请求的Handler实现
 */
class CheckInOneKeyHandler extends Handler {

    final CheckInStudentOneKeyActivity activity;

    CheckInOneKeyHandler(CheckInStudentOneKeyActivity activity) {
        this.activity = activity;
    }

    // 处理消息
    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        activity.requestCheckIn();
    }

}
