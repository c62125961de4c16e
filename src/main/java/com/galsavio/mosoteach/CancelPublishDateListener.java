/*
 * Handles the cancel button of the scheduled release picker. When no time has been confirmed yet,
 * it hides the release time row and switches the activity back to manual release. A time that was
 * already confirmed is kept.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

/**
 * 定时发布取消监听-取消，则立即发布
 *
 */
class CancelPublishDateListener implements DialogInterface.OnClickListener {

    final DynamicRefToClazzResourceActivity activity;

    CancelPublishDateListener(DynamicRefToClazzResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!activity.timeConfirmed) {
            activity.releaseTimeView.setVisibility(View.GONE);
            activity.selectManualRelease();
        }
    }

}
