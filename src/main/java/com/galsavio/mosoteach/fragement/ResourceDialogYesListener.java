/*
 * Confirm button of a delete dialog that calls deleteSelected with the stored key and "Y", then
 * dismisses the dialog. It differs from ResourceDialogActionListener only in passing "Y" instead
 * of null.
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class ResourceDialogYesListener implements View.OnClickListener {

    ResourceDialogYesListener(MResourceFragment rf, String key, Dialog dialog) {
        this.resourceFragment = rf;
        this.resourceKey = key;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        resourceFragment.deleteSelected(resourceKey, "Y");
        dialog.dismiss();
    }

    private final String resourceKey;
    private final Dialog dialog;
    private final MResourceFragment resourceFragment;

}
