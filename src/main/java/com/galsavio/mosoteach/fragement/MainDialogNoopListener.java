/*
 * Dialog button listener that performs no action when clicked; it only holds the fragment it was
 * given.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class MainDialogNoopListener implements DialogInterface.OnClickListener {

    MainDialogNoopListener(MainFragment mf) {
        this.mainFragment = mf;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    private final MainFragment mainFragment;

}
