package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

import com.galsavio.bean.Interaction;

/**
 * Submits the interaction once the prompt is confirmed.
 */
class InteractSubmitListener implements DialogInterface.OnClickListener {
    final InteractFragment interactFragment;
    final Interaction interaction;

    InteractSubmitListener(InteractFragment fragment, Interaction interaction) {
        this.interactFragment = fragment;
        this.interaction = interaction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        interactFragment.new EndInteractionTask(interaction).execute(new Void[0]);
    }
}
