package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

/**
 * Calls updateInteractionStatus for the current interaction with null. currentInteraction must be
 * set.
 */
class InteractResetListener implements DialogInterface.OnClickListener {
    final InteractFragment interactFragment;

    InteractResetListener(InteractFragment fragment) {
        this.interactFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        interactFragment.updateInteractionStatus(interactFragment.currentInteraction, null);
    }
}
