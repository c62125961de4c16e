/*
 * Handles a choice in the notice detail's dialog. Index 0 copies the shown notice text to the
 * clipboard, and any other index does nothing.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoticeEditConfirmListener implements DialogInterface.OnClickListener {

    final CCNoticeDetailActivity activity;

    NoticeEditConfirmListener(CCNoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // 复制
            activity.copyToClipboard(activity.contentView.getText().toString());
            break;
        default:
            break;
        }
    }
}
