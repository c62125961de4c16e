/*
 * Handles the cancel choice of the location check-in prompt by starting a simple check-in, without
 * recording that the prompt was confirmed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 云签到页面提示发起地点签到的{@link DialogInterface.OnClickListener}接口实现
 */
class CheckInTeacherCancelListener implements DialogInterface.OnClickListener {

    final CheckInTeacherActivity activity;

    CheckInTeacherCancelListener(CheckInTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startSimpleCheckIn();
    }

}
