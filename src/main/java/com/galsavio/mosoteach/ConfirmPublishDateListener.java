/*
 * Confirms the scheduled release time. It sets timeConfirmed, which makes
 * CancelPublishDateListener keep the time, and copies pickedDate into chosenDate. It then shows
 * that time on the release row and stores the activity-formatted value in
 * resourceBean.releaseTime.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

import app.util.DateFormatUtils;

/**
 * 点击确定定时发布
 *
 */
class ConfirmPublishDateListener implements DialogInterface.OnClickListener {

    final DynamicRefToClazzResourceActivity activity;

    ConfirmPublishDateListener(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.timeConfirmed = true;
        activity.chosenDate = activity.pickedDate;
        activity.releaseTimeView.setVisibility(View.VISIBLE);
        activity.releaseTimeView.setRightText(DateFormatUtils.formatDateMinute(activity.chosenDate));
        activity.resourceBean.releaseTime = activity.formatDate(activity.chosenDate);
    }

}
