/*
 * Dialog button that calls deleteSelected with the stored key and a null second argument; unlike
 * ResourceDialogActionListener, it dismisses nothing itself.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class ResourceOpenDialogListener implements DialogInterface.OnClickListener {

    ResourceOpenDialogListener(MResourceFragment rf, String key) {
        this.resourceFragment = rf;
        this.resourceKey = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resourceFragment.deleteSelected(resourceKey, null);
    }

    private final String resourceKey;
    private final MResourceFragment resourceFragment;

}
