/*
 * Handles the action sheet that lists ways to get blue beans. It opens the matching screen from
 * GiftSendBeanPackActivity, then closes the sheet.
 */
package com.galsavio.mosoteach;

import android.content.Intent;

import com.galsavio.view.ActionSheetDialog;

class BlueBeanSourceListener implements ActionSheetDialog.ActionSheetListener {

    final GiftSendBeanPackActivity activity;

    BlueBeanSourceListener(GiftSendBeanPackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSheetItemClick(int which) {
        Intent i = null;
        // which is the string resource id of the tapped entry. All three screens start for a
        // result with request code 10, so the activity gets the same code whichever source was
        // chosen.
        switch (which) {
            case R.string.get_bluebean_for_perfect_info:
                i = new Intent(activity, UserDetailActivity.class);
                activity.startActivityForResult(i, 10);
                break;
            case R.string.get_bluebean_for_user_auth:
                i = new Intent(activity, UserAuthActivity.class);
                activity.startActivityForResult(i, 10);
                break;
            case R.string.get_bluebean_for_recharge:
                i = new Intent(activity, BlueBeanCenterActivity.class);
                activity.startActivityForResult(i, 10);
                break;
        }
        // The sheet is hidden for any tapped item, even an id that matches no case.
        activity.hintDialog.hideSheet();
    }
}
