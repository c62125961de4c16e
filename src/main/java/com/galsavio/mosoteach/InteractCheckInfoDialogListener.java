package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * Reloads InteractCheckInfoActivity's data whichever dialog button is pressed.
 */
final class InteractCheckInfoDialogListener implements DialogInterface.OnClickListener {

    final InteractCheckInfoActivity activity;

    InteractCheckInfoDialogListener(InteractCheckInfoActivity interactCheckInfoActivity) {
        this.activity = interactCheckInfoActivity;
    }

    @Override
    public void onClick(DialogInterface p_dialog, int p_which) {
        activity.refreshData();
    }

}
