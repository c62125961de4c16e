/*
 * Dialog button listener that submits the fragment's pending release time, the same call the done
 * button makes when the chosen time is at least 300 seconds ahead.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class ResourceDialogOkListener implements DialogInterface.OnClickListener {

    ResourceDialogOkListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resourceFragment.submitReleaseTime();
    }

    private final MResourceFragment resourceFragment;

}
