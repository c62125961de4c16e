/*
 * Dialog button that updates the fragment's current interaction with the option "Y" and then
 * dismisses the dialog it was built with. The status update is issued before the dialog closes.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class InteractConfirmYesClickListener implements View.OnClickListener {

    final Dialog dialog;
    final InteractFragment fragment;

    InteractConfirmYesClickListener(InteractFragment fragment, Dialog confirmDialog) {
        this.fragment = fragment;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        fragment.updateInteractionStatus(fragment.currentInteraction, "Y");
        dialog.dismiss();
    }

}
