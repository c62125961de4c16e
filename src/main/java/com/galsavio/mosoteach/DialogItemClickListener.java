package com.galsavio.mosoteach;

import com.galsavio.view.ActionSheetDialog;

/**
 * Handles the action sheet that offers to start an interaction now or to pick an end or appraisal
 * time first; it hides the sheet after any known item.
 */
class DialogItemClickListener implements ActionSheetDialog.ActionSheetListener {

    final ForTransmitCCListActivity activity;

    final ActionSheetDialog dialog;

    DialogItemClickListener(ForTransmitCCListActivity activity, ActionSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSheetItemClick(int strId) {
        switch (strId) {
            case R.string.start_interaction:
                // Starting now marks releaseFlag "N" and transmits at once, with no date picked.
                activity.releaseFlag = "N";
                activity.transmit("Y");
                dialog.hideSheet();
                break;
            // Both timed options open the same release-time view; which option was chosen is not
            // stored here.
            case R.string.start_interaction_setting_end_time:
                activity.showReleaseTimeView();
                dialog.hideSheet();
                break;
            case R.string.start_interaction_setting_appraise_time:
                activity.showReleaseTimeView();
                dialog.hideSheet();
                break;
            // Unknown ids do nothing and leave the sheet showing.
            default:
                break;
        }
    }
}
