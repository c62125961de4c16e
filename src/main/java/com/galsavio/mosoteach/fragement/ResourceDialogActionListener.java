/*
 * Confirm button of a delete dialog: it calls deleteSelected with the stored key and a null second
 * argument, then dismisses the dialog. ResourceDialogYesListener differs only in passing "Y".
 */
package com.galsavio.mosoteach.fragement;

import android.app.Dialog;
import android.view.View;

class ResourceDialogActionListener implements View.OnClickListener {

    ResourceDialogActionListener(MResourceFragment rf, String key, Dialog dialog) {
        this.resourceFragment = rf;
        this.resourceKey = key;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        resourceFragment.deleteSelected(resourceKey, null);
        dialog.dismiss();
    }

    private final String resourceKey;
    private final Dialog dialog;
    private final MResourceFragment resourceFragment;

}
