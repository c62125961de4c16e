/*
 * Hides the search screen's time picker when the dialog button is pressed, ignoring which button
 * index arrives.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class SearchDialogCancelListener implements DialogInterface.OnClickListener {
    /** 搜索界面的引用 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchDialogCancelListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.hideTimePicker();
    }
}
