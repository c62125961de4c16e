/*
 * Dialog button handler for CCNoticeDetailActivity that calls startDelete no matter which button
 * index is reported.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoticeDetailDialogListener implements DialogInterface.OnClickListener {

    final CCNoticeDetailActivity activity;

    NoticeDetailDialogListener(CCNoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 删除
        activity.startDelete();
    }
}
