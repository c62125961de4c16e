/*
 * Click listener that asks SettingActivity to exit with its result, for any clicked view.
 */
package com.galsavio.mosoteach;

import android.view.View;

class SettingClickListener implements View.OnClickListener {

    final SettingActivity owner;

    SettingClickListener(SettingActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        owner.exitWithResult();
    }
}
