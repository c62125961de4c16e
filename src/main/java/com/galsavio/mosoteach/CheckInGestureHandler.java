package com.galsavio.mosoteach;

import android.os.Handler;
import android.os.Message;

/**
 * 手势签到页面定位完成后使用的{@link Handler}实现
 */
class CheckInGestureHandler extends Handler {

    final CheckInStudentGestureActivity activity;

    CheckInGestureHandler(CheckInStudentGestureActivity activity) {
        this.activity = activity;
    }

    // 处理消息
    @Override
    public void handleMessage(Message msg) {
        // Any message, whatever its what value, dismisses the dialogs and submits the check-in.
        activity.dismissDialogs();
        activity.submitCheckIn();
    }

}
