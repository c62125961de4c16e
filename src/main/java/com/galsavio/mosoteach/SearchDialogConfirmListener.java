/*
 * Resets the search screen's resource state when the dialog button is pressed, without checking
 * the which index.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class SearchDialogConfirmListener implements DialogInterface.OnClickListener {
    /** 搜索界面的引用 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchDialogConfirmListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.resetResourceState();
    }
}
