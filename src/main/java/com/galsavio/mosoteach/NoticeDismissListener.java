/*
 * Dialog button handler that only dismisses the dialog. The stored CCNoticeDetailActivity
 * reference is not used by onClick.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class NoticeDismissListener implements DialogInterface.OnClickListener {

    final CCNoticeDetailActivity activity;

    NoticeDismissListener(CCNoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
