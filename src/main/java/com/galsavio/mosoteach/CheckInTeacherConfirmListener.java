/*
 * Handles the confirm choice of the location check-in prompt: it starts a simple check-in, saves
 * that the tip was confirmed, then dismisses the dialog.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import com.galsavio.base.AppSettings;

/**
 * 云签到页面提示发起地点签到的{@link DialogInterface.OnClickListener}接口实现
 */
class CheckInTeacherConfirmListener implements DialogInterface.OnClickListener {

    final CheckInTeacherActivity activity;

    CheckInTeacherConfirmListener(CheckInTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startSimpleCheckIn();
        AppSettings.setCheckInTipConfirmed(true);
        dialog.dismiss();
    }

}
