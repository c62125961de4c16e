/*
 * Confirms the picked timed release on the link-upload screen by setting timedSet and showing
 * releaseDate, to the minute, in the release-time row.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.view.View;

import app.util.DateFormatUtils;

class LinkTimedConfirmListener implements DialogInterface.OnClickListener {
    /** 链接资源上传界面 */
    final CCResUploadLinkActivity activity;

    /**
     * @param activity 链接资源上传界面
     */
    LinkTimedConfirmListener(CCResUploadLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Once timedSet is true, later cancels of the time dialog keep this time. Unlike the
        // confirm button in LinkClickListener, this path applies no five-minute minimum to
        // releaseDate.
        activity.timedSet = true;
        // 更改发布时间，设置发布时间可见
        if (!activity.timedSet) {
            activity.releaseTimeView.setVisibility(View.GONE);
        } else {
            activity.releaseTimeView.setVisibility(View.VISIBLE);
            activity.releaseTimeView.setRightText(DateFormatUtils
                    .formatDateMinute(activity.releaseDate));
        }
    }
}
