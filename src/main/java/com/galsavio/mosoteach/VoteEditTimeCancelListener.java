package com.galsavio.mosoteach;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * On the dialog's cancel button, turns auto-end off and hides its row if no end time was confirmed
 * before. An earlier confirmed time is left as it is.
 */
final class VoteEditTimeCancelListener implements DialogInterface.OnClickListener {

    final IAVoteEditActivity activity;

    VoteEditTimeCancelListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (TextUtils.isEmpty(activity.interaction.autoEndTimeText)) {
            activity.disableAutoEnd();
            activity.hideAutoLength();
        }
    }

}
