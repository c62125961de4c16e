package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

import com.galsavio.base.AppSettings;

/**
 * Toggles joining, then stores false for the join-flag prompt setting.
 */
class DetailDisableFlagListener implements DialogInterface.OnClickListener {
    final DetailFragment detailFragment;

    DetailDisableFlagListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        detailFragment.toggleJoinInBackground();
        AppSettings.setJoinPromptDisabled(false);
    }
}
