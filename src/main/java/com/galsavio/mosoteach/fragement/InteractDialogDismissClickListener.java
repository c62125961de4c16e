/*
 * Click listener that only dismisses the dialog passed to its constructor and makes no change to
 * the fragment's state.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class InteractDialogDismissClickListener implements View.OnClickListener {

    final InteractFragment fragment;
    final Dialog dialog;

    InteractDialogDismissClickListener(InteractFragment fragment,
            Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
