/*
 * Confirms the picked time from the reset-time dialog. It takes the default release date as the
 * chosen one and marks the current interaction to auto end at that formatted time. Homework then
 * starts through FetchInteractionDetailTask and other types through a status change to IN_PRGRS,
 * after which both dates are cleared.
 */
package com.galsavio.mosoteach.fragement;

import android.content.DialogInterface;

import app.util.DateFormatUtils;

class ResetTimeConfirmListener implements android.content.DialogInterface.OnClickListener {

    final InteractFragment fragment;

    ResetTimeConfirmListener(InteractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // These are the same steps as the release panel's done button, but without its five-minute
        // check and without showing loading.
        fragment.chosenReleaseDate = fragment.defaultReleaseDate;
        fragment.currentInteraction.autoEnd = "Y";

        fragment.currentInteraction.autoEndTimeText = DateFormatUtils
                .formatDateTime(fragment.chosenReleaseDate);

        if (fragment.currentInteraction.type.equals("HOMEWORK")) {
            fragment.new FetchInteractionDetailTask(fragment.currentInteraction.interactionId, true, true)
                    .execute(new Void[0]);
        } else {
            fragment.new ChangeStatusTask(fragment.currentInteraction, "IN_PRGRS")
                    .execute(new Void[0]);
        }
        fragment.chosenReleaseDate = null;
        fragment.defaultReleaseDate = null;
    }
}
