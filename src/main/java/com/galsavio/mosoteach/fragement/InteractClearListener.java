package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

/**
 * Shows loading, then commits the current interaction. currentInteraction must be set.
 */
class InteractClearListener implements DialogInterface.OnClickListener {
    final InteractFragment interactFragment;

    InteractClearListener(InteractFragment fragment) {
        this.interactFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        interactFragment.courseActivity.showLoading();
        interactFragment.new FetchInteractionDetailTask(interactFragment.currentInteraction.interactionId)
            .execute(new Void[0]);
    }
}
