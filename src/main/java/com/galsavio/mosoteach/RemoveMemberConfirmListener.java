/*
 * Confirm-dialog handler that starts the member details activity's remove task on any button
 * press.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 移除确认
 * 
 */
class RemoveMemberConfirmListener implements DialogInterface.OnClickListener {

    final MembersDetailsActivity activity;

    RemoveMemberConfirmListener(MembersDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startRemoveTask();
    }

}
