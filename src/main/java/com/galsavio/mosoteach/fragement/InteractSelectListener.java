package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

import com.galsavio.bean.Interaction;

/**
 * Selects the adapter's own copy of the interaction with the same id.
 */
class InteractSelectListener implements DialogInterface.OnClickListener {
    final InteractFragment interactFragment;
    final Interaction interaction;

    InteractSelectListener(InteractFragment fragment, Interaction interaction) {
        this.interactFragment = fragment;
        this.interaction = interaction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is bounded by interactions, so the adapter must hold at least that many items.
        // The first match wins.
        for (int i = 0; i < interactFragment.interactions.size(); i++) {
            if (interactFragment.interactionAdapter.getItem(i).interactionId
                .equals(interaction.interactionId)) {
                Interaction interaction = interactFragment.interactionAdapter
                    .getItem(i);
                interactFragment.new StartInteractionTask(interaction).execute(new Void[0]);
                break;
            }
        }
    }
}
