/*
 * Dialog button handler for the member details screen that only dismisses the dialog; onClick
 * never uses the held activity.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 移除取消
 * 
 */
class DismissClickListener implements DialogInterface.OnClickListener {

    final MembersDetailsActivity activity;

    DismissClickListener(MembersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
