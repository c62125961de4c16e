/*
 * Dialog button handler that removes the members who left, shows the detail of the gift still
 * selected in the adapter, then opens the resend dialog.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class GiftListRefreshListener implements DialogInterface.OnClickListener {
    final GiftListActivity activity;

    GiftListRefreshListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.removeLeftMembers();
        GiftListActivity.callShowGiftDetail(activity, activity.giftAdapter.getSelectedPosition());
        activity.showResendToMembersDialog();
    }
}
