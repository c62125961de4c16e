/*
 * Dialog button that deletes the fragment's current resource, passing null as the only argument.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class ResourceRefreshDialogListener implements DialogInterface.OnClickListener {

    ResourceRefreshDialogListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resourceFragment.deleteCurrent(null);
    }

    private final MResourceFragment resourceFragment;

}
