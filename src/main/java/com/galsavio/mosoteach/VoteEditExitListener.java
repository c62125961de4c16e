package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Closes IAVoteEditActivity when the exit dialog button it is bound to is pressed.
 */
final class VoteEditExitListener implements DialogInterface.OnClickListener {

    final IAVoteEditActivity activity;

    VoteEditExitListener(IAVoteEditActivity iAVoteEditActivity) {
        this.activity = iAVoteEditActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}
