/*
 * Dialog button that only dismisses its dialog; the resource fragment and its current resource are
 * left untouched.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class MResourceDismissClickListener implements View.OnClickListener {

    final MResourceFragment fragment;
    final Dialog dialog;

    MResourceDismissClickListener(MResourceFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
