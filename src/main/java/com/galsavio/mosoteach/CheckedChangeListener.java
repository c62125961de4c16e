/*
 * Reacts to a checkbox in the member chooser and logs each change. Checking refreshes the visible
 * members; unchecking syncs the current selections back to the member list.
 */
package com.galsavio.mosoteach;

import android.widget.CompoundButton;

import app.util.LogUtil;

/**
 * 复选框
 * 
 */
class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final MemberChooseActivity activity;

    CheckedChangeListener(MemberChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LogUtil.error(activity.getLocalClassName(), "onCheckedChanged() " + isChecked);
        if (isChecked) {
            activity.refreshVisibleMembers();
        } else {
            activity.syncSelectionsToMembers();
        }
    }

}
