/*
 * Dialog button listener that tells SettingCacheManagerActivity to clear all of its cache; every
 * button it is attached to does the same.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

class CacheDeleteConfirmListener implements DialogInterface.OnClickListener {

    final SettingCacheManagerActivity owner;

    CacheDeleteConfirmListener(SettingCacheManagerActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.clearAll();
    }
}
