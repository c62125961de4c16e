/*
 * Dialog button that updates the fragment's current interaction with a null option and then
 * dismisses the dialog. The yes listener differs only in passing "Y".
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class InteractConfirmNullClickListener implements View.OnClickListener {

    final Dialog dialog;
    final InteractFragment fragment;

    InteractConfirmNullClickListener(InteractFragment fragment, Dialog confirmDialog) {
        this.fragment = fragment;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(View v) {
        fragment.updateInteractionStatus(fragment.currentInteraction, null);
        dialog.dismiss();
    }

}
