package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Submits the vote when the save dialog button it is bound to is pressed.
 */
final class VoteSaveDialogListener implements DialogInterface.OnClickListener {

    final IAVoteActivity activity;

    VoteSaveDialogListener(IAVoteActivity iAVoteActivity) {
        this.activity = iAVoteActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.submitVote();
    }

}
