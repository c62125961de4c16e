package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Closes IAVoteActivity when the discard dialog button it is bound to is pressed.
 */
final class VoteDiscardDialogListener implements DialogInterface.OnClickListener {

    final IAVoteActivity activity;

    VoteDiscardDialogListener(IAVoteActivity iAVoteActivity) {
        this.activity = iAVoteActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.finish();
    }

}
