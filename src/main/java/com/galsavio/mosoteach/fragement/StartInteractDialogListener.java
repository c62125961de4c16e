/*
 * Dialog button that starts the fragment's current interaction through StartInteractionTask, using
 * the interaction held at the moment of the click.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class StartInteractDialogListener implements android.content.DialogInterface.OnClickListener {

    final InteractFragment fragment;

    StartInteractDialogListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.new StartInteractionTask(fragment.currentInteraction).execute(new Void[0]);
    }
}
