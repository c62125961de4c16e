/*
 * Cancel button of a resource dialog: it clears the fragment's hasPublished flag and then
 * dismisses the dialog it was built with.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class ResourceCancelListener implements View.OnClickListener {

    ResourceCancelListener(MResourceFragment rf, Dialog dialog) {
        this.resourceFragment = rf;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        resourceFragment.hasPublished = false;
        dialog.dismiss();
    }

    private final Dialog dialog;
    private final MResourceFragment resourceFragment;

}
