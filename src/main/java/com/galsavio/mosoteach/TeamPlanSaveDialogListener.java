/*
 * Handles the title-edit dialog's buttons: positive confirms the edit, negative hides the keyboard
 * over the title field, and any other button does nothing extra.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class TeamPlanSaveDialogListener implements DialogInterface.OnClickListener {

    final TeamPlanEditActivity owner;

    TeamPlanSaveDialogListener(TeamPlanEditActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                owner.confirmTitleEdit();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                owner.hideKeyboard(owner.editTitleEdit);
                break;
            default:
                break;
        }
        // This runs after every button, the positive one included, so the edit state is cleared
        // once the choice has been acted on.
        owner.clearTitleEdit();
    }
}
