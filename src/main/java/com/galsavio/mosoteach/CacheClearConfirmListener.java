/*
 * Dialog button listener that tells SettingCacheManagerActivity to clear the chosen cache entries;
 * it ignores the dialog and the button pressed.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CacheClearConfirmListener implements DialogInterface.OnClickListener {

    final SettingCacheManagerActivity owner;

    CacheClearConfirmListener(SettingCacheManagerActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearChosen();
    }
}
