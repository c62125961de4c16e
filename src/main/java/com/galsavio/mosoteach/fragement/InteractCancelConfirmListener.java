/*
 * Dialog button listener that ignores which button was pressed and hands control to the fragment's
 * startAppraising.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class InteractCancelConfirmListener implements android.content.DialogInterface.OnClickListener {

    final InteractFragment fragment;

    InteractCancelConfirmListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing with appraisal moves the homework on to appraising.
        fragment.startAppraising();
    }
}
