package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

/**
 * Dialog listener that leaves the course on any button it is attached to.
 */
class DetailOperationDialogListener implements DialogInterface.OnClickListener {
    final DetailFragment detailFragment;

    DetailOperationDialogListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detailFragment.leaveCc();
    }
}
