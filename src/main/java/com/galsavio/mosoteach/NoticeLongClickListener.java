/*
 * A long press on the notice detail opens the copy dialog.
 */
package com.galsavio.mosoteach;

import android.view.View;

class NoticeLongClickListener implements View.OnLongClickListener {

    final CCNoticeDetailActivity activity;

    NoticeLongClickListener(CCNoticeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        activity.showCopyDialog();
        // Returning true marks the long click as consumed, so no further click handling follows.
        return true;
    }
}
