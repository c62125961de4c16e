package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

/**
 * Toggles joining, stores true for the join-flag prompt setting, and dismisses the dialog itself.
 */
class DetailEnableFlagListener implements DialogInterface.OnClickListener {
    final DetailFragment detailFragment;

    DetailEnableFlagListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        detailFragment.toggleJoinInBackground();
        AppSettings.setJoinPromptDisabled(true);
        dialog.dismiss();
    }
}
