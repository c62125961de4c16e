/*
 * Reacts to a finished gesture. A wrong pattern, or a counter already at zero, takes one off
 * remainingSeconds, refreshes the countdown and shows the error. A correct pattern shows the
 * prompt and starts locating before check-in.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.LocusPassWordView;

/**
 * 手势签到页面手势绘制完成后的监听器接口实现
 */
class CheckInGestureListener implements LocusPassWordView.OnCompleteListener {

    final CheckInStudentGestureActivity activity;

    CheckInGestureListener(CheckInStudentGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String password) {
        // 验证后执行签到
        if (activity.remainingSeconds == 0 || !activity.gestureView.checkPassword(password)) {
            activity.remainingSeconds--;

            activity.tickCountdown();

            activity.gestureView.showError(1000L);
        } else {
            activity.showDrawPrompt();
            // 手势正确，开始定位后签到
            activity.startLocation();
        }
    }

}
