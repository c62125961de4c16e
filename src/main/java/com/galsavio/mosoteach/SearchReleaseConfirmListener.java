/*
 * When the release dialog is confirmed, transmits the selected resource's id with the flag true.
 * If no resource is selected, it does nothing.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class SearchReleaseConfirmListener implements DialogInterface.OnClickListener {
    /** 搜索界面 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchReleaseConfirmListener(CCResSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != activity.selectedResource) {
            activity.transmitResource(activity.selectedResource.resId, true);
        }
    }
}
