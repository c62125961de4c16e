/*
 * Dialog button that deletes the fragment's current resource with the option "Y" and then
 * dismisses the dialog. The clear button passes null instead.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class MResourceYesClickListener implements View.OnClickListener {

    final MResourceFragment fragment;
    final Dialog dialog;

    MResourceYesClickListener(MResourceFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteCurrent("Y");
        dialog.dismiss();
    }

}
