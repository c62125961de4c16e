/*
 * Dialog button listener that does nothing on click; it only holds the resource fragment it was
 * built with.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class ResourceDialogNoopListener implements DialogInterface.OnClickListener {

    ResourceDialogNoopListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    private final MResourceFragment resourceFragment;

}
