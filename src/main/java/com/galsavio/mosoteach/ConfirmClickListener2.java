package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 移除确认
 * 
 */
class ConfirmClickListener2 implements DialogInterface.OnClickListener {

    final MembersDetailsActivity activity;

    ConfirmClickListener2(MembersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts the remove task on confirm; the pressed button is not checked.
        activity.startRemoveTask();
    }

}
