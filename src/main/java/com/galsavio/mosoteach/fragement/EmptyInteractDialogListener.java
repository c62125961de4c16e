/*
 * Dialog button listener that ignores the click: it keeps a fragment reference, but its onClick
 * body is empty.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

class EmptyInteractDialogListener implements android.content.DialogInterface.OnClickListener {

    final InteractFragment fragment;

    EmptyInteractDialogListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
