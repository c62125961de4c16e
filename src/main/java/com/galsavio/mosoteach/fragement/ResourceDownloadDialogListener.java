/*
 * Dialog button that joins the fragment's selected ids with true as the join flag. It then
 * releases those ids with false, the opposite flag to the single-resource release in
 * ResourceDialogSubmitListener.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class ResourceDownloadDialogListener implements DialogInterface.OnClickListener {

    ResourceDownloadDialogListener(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String ids = resourceFragment.joinSelectedIds(resourceFragment.selectedIds, true);
        resourceFragment.releaseResources(ids, false);
    }

    private final MResourceFragment resourceFragment;

}
