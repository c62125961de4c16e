package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

/**
 * Dialog listener that deletes the course on any button it is attached to.
 */
class DetailCancelDialogListener implements DialogInterface.OnClickListener {
    final DetailFragment detailFragment;

    DetailCancelDialogListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detailFragment.deleteCc();
    }
}
