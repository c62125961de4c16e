/*
 * Handles the confirm button of the start-check-in prompt: it marks the check-in as done on the
 * activity, then opens the detail page.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 签到发起界面的提示跳转页面的{@link DialogInterface.OnClickListener}接口实现
 */
class CheckInStartConfirmListener implements DialogInterface.OnClickListener {

    final CheckInStartTeacherActivity activity;

    CheckInStartConfirmListener(CheckInStartTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 标识签到已确认
        activity.checkInDone = true;

        activity.openDetailActivity();
    }

}
