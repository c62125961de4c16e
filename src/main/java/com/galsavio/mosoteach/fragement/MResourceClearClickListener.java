/*
 * Dialog button that deletes the fragment's current resource with a null option and then dismisses
 * the dialog. The yes button passes "Y" instead.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class MResourceClearClickListener implements View.OnClickListener {

    final MResourceFragment fragment;
    final Dialog dialog;

    MResourceClearClickListener(MResourceFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteCurrent(null);
        dialog.dismiss();
    }

}
