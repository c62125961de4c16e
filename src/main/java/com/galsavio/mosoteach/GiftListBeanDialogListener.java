/*
 * Handles the action sheet of ways to get blue beans. Each of the three known options opens its
 * own screen for a result: the user detail, user verification or the bean center. The sheet is
 * then hidden.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import com.galsavio.view.ActionSheetDialog;

class GiftListBeanDialogListener implements ActionSheetDialog.ActionSheetListener {
    final GiftListActivity activity;

    GiftListBeanDialogListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSheetItemClick(int resId) {
        // All three options use RECHARGE_REQUEST_CODE, so their results cannot be told apart by code.
        // The sheet is hidden for any resId, including unknown ones.
        switch (resId) {
            // Switch case labels must be constant expressions, so these resource ids need to be
            // final fields. An id outside the three cases opens no screen.
            case R.string.get_bluebean_for_perfect_info:
                Intent userInfoIntent = new Intent(activity, UserDetailActivity.class);
                activity.startActivityForResult(userInfoIntent, GiftListActivity.RECHARGE_REQUEST_CODE);
                break;
            case R.string.get_bluebean_for_user_auth:
                Intent blueBeanIntent = new Intent(activity, UserAuthActivity.class);
                activity.startActivityForResult(blueBeanIntent, GiftListActivity.RECHARGE_REQUEST_CODE);
                break;
            case R.string.get_bluebean_for_recharge:
                Intent rechargeIntent = new Intent(activity, BlueBeanCenterActivity.class);
                activity.startActivityForResult(rechargeIntent, GiftListActivity.RECHARGE_REQUEST_CODE);
                break;
        }
        activity.optionDialog.hideSheet();
    }
}
