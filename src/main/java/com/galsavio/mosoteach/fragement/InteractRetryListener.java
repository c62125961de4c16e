package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

/**
 * Re-runs the commit task for the current interaction, with true as the second argument.
 * currentInteraction must be set.
 */
class InteractRetryListener implements DialogInterface.OnClickListener {
    final InteractFragment interactFragment;

    InteractRetryListener(InteractFragment fragment) {
        this.interactFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        interactFragment.new FetchInteractionDetailTask(interactFragment.currentInteraction.interactionId,
            true).execute(new Void[0]);
    }
}
