/*
 * Commits the picked time on the upload screen by copying pendingReleaseTime into releaseTime,
 * setting hasCustomTime and showing the time to the minute.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

import app.util.DateFormatUtils;

class UploadTimedConfirmListener implements DialogInterface.OnClickListener {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadTimedConfirmListener(CCResUpLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 更改发布时间，设置发布时间可见
        activity.hasCustomTime = true;
        // UploadDateSetListener fills pendingReleaseTime. If the picker never changed, whatever
        // value it held before is committed.
        activity.releaseTime = activity.pendingReleaseTime;
        activity.releaseTimeView.setVisibility(View.VISIBLE);
        activity.releaseTimeView.setRightText(DateFormatUtils
                .formatDateMinute(activity.releaseTime));
    }
}
