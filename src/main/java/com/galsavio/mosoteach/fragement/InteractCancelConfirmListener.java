package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class InteractCancelConfirmListener implements android.content.DialogInterface.OnClickListener {

    final InteractFragment fragment;

    InteractCancelConfirmListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling is left to the course activity; this listener does not touch the dialog.
        fragment.courseActivity.cancelInteraction();
    }
}
