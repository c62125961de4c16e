/*
 * Handles a choice in the notice list's dialog. Index 0 deletes the current notice, and any other
 * index does nothing.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoticeDialogClickListener implements DialogInterface.OnClickListener {

    final CCNoticeActivity activity;

    NoticeDialogClickListener(CCNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            // Deletion is skipped when no notice is currently selected.
            if (activity.getCurrentNotice() != null) {
                activity.deleteNotice();
            }
            break;
        default:
            break;
        }
    }
}
