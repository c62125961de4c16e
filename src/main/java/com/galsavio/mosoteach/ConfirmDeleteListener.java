/*
 * Dialog button listener that calls deletePost on the activity, ignoring the button index.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 确认对话框的点击监听器
 *
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {

    final DynamicDetailsActivity activity;

    ConfirmDeleteListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deletePost();
    }
}
