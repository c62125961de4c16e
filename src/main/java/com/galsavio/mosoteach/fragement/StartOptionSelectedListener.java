/*
 * Handles the start-options sheet for the current interaction. Both timing choices open the
 * release-time panel. Immediate start either fetches the interaction detail or switches the status
 * to IN_PRGRS with auto end off, depending on the confirmed flag. The sheet is hidden after each
 * handled choice.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

class StartOptionSelectedListener implements ActionSheetDialog.ActionSheetListener {

    final ActionSheetDialog picker;
    final InteractFragment fragment;
    final boolean confirmed;

    StartOptionSelectedListener(InteractFragment fragment, boolean confirmed,
            ActionSheetDialog picker) {
        this.fragment = fragment;
        this.confirmed = confirmed;
        this.picker = picker;
    }

    @Override
    public void onSheetItemClick(int which) {
        // The sheet reports the string resource id of the tapped item, so the cases match on
        // R.string ids; any other id leaves the sheet open.
        switch (which) {
            case R.string.start_interaction_setting_end_time:
                //设置互动的自动结束时间
                fragment.showReleaseTimeView();
                picker.hideSheet();
                break;
            case R.string.start_interaction_setting_appraise_time:
                //设置互动的自动结束时间
                fragment.showReleaseTimeView();
                picker.hideSheet();
                break;
            case R.string.start_interaction:
                //立即开始
                if (confirmed) {
                    fragment.new FetchInteractionDetailTask(fragment.currentInteraction.interactionId, true,
                            false).execute(new Void[0]);
                } else {
                    fragment.currentInteraction.autoEnd = "N";
                    fragment.new ChangeStatusTask(fragment.currentInteraction, "IN_PRGRS")
                            .execute(new Void[0]);
                }
                picker.hideSheet();
                break;
        }
    }

}
