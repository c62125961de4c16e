package com.galsavio.mosoteach.fragement;

import com.galsavio.mosoteach.R;
import com.galsavio.view.ActionSheetDialog;

/**
 * Handles items of the action sheet opened by the close button on the detail screen.
 */
class DetailDialogItemListener implements ActionSheetDialog.ActionSheetListener {
    final DetailFragment detailFragment;

    DetailDialogItemListener(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onSheetItemClick(int itemId) {
        // Item ids are string resource ids, and only the close item acts.
        switch (itemId) {
            case R.string.cc_detail_close_join:
                detailFragment.deleteCc();
                break;
            default:
                break;
        }
        // The sheet is hidden after any item, including ones that are not handled.
        detailFragment.menuDialog.hideSheet();
    }
}
