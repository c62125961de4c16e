/*
 * Closes the gesture check-in page when the view this listener is set on is clicked, by calling
 * finish on the activity given at construction.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 手势签到页面点击后退按钮后关闭当前页面使用的OnClickListener实现
 */
class CheckInGestureBackListener implements View.OnClickListener {

    final CheckInStudentGestureActivity activity;

    CheckInGestureBackListener(CheckInStudentGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
