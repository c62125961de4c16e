package com.galsavio.mosoteach;

import android.text.TextUtils;
import android.view.View;

/**
 * A tap on the dimmed background closes the number input of HWPartitionGroup: the keyboard goes,
 * the panel is removed, the three grouping rows come back, and a random grouping shows the count
 * that is set.
 */
class BackgroundClickListener implements View.OnClickListener {

    final HWPartitionGroup activity;

    BackgroundClickListener(HWPartitionGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.imm.hideSoftInputFromWindow(activity.inputNumber.getWindowToken(), 0);
        activity.removeAddGradeView();
        activity.no_partition_group.setVisibility(View.VISIBLE);
        activity.random_partition_group.setVisibility(View.VISIBLE);
        activity.offline_partition_group.setVisibility(View.VISIBLE);
        if (activity.currentMode == 4 || activity.currentMode == 5) {
            if (!TextUtils.isEmpty(activity.set_group_num.getText())) {
                activity.showGroupCountMode();
            } else if (!TextUtils.isEmpty(activity.set_person_num.getText())) {
                activity.showPersonCountMode();
            } else {
                activity.set_the_group_number.setVisibility(View.GONE);
                activity.set_the_group_number_max.setVisibility(View.GONE);
            }
        }
    }
}
