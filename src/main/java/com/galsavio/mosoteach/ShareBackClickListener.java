/*
 * Click listener that finishes SettingShareToFriendsActivity only when the clicked view's id is
 * title_back_id; it ignores clicks from any other view.
 */
package com.galsavio.mosoteach;

import android.view.View;

class ShareBackClickListener implements View.OnClickListener {

    final SettingShareToFriendsActivity owner;

    ShareBackClickListener(SettingShareToFriendsActivity activity) {
        super();
        owner = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_id:
                owner.finish();
                break;
            default:
                break;
        }
    }
}
