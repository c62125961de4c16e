/*
 * On cancelling the timed-release dialog, hides the release time and selects manual release, but
 * only if no custom time has been confirmed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

class UploadTimedCancelListener implements DialogInterface.OnClickListener {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadTimedCancelListener(CCResUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // hasCustomTime is set by UploadTimedConfirmListener; once it is set, cancel changes
        // nothing.
        if (!activity.hasCustomTime) {
            // 关闭定时发布设置，手动放出可见
            activity.releaseTimeView.setVisibility(View.GONE);
            activity.selectManualRelease();
        }
    }

}
