/*
 * Dialog button that releases the resource currently picked in the fragment, passing its resId and
 * true.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class ResourceDialogSubmitListener implements DialogInterface.OnClickListener {

    ResourceDialogSubmitListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no current resource, the click does nothing.
        if (resourceFragment.currentResource != null) {
            resourceFragment.releaseResources(resourceFragment.currentResource.resId, true);
        }
    }

    private final MResourceFragment resourceFragment;

}
