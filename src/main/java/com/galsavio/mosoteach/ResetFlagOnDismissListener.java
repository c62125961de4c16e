/*
 * Clears the activity's linkClicked flag whenever the dialog is dismissed, whatever closed it.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 重置链接点击标识
 *
 */
class ResetFlagOnDismissListener implements DialogInterface.OnDismissListener {

    final DynamicDetailsActivity activity;

    ResetFlagOnDismissListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.linkClicked = false;
    }

}
