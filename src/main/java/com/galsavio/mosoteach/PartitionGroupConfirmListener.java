package com.galsavio.mosoteach;

import android.view.View;

import app.util.ToastUtil;

/**
 * Confirms the number typed in HWPartitionGroup's input panel: 0 is refused, any other value
 * closes the panel and is applied to the current mode.
 */
class PartitionGroupConfirmListener implements View.OnClickListener {

    final HWPartitionGroup activity;

    PartitionGroupConfirmListener(HWPartitionGroup activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Integer.parseInt(activity.inputNumber.getText().toString().trim()) == 0) {
            ToastUtil.showResource(R.string.random_group_no_condition_hint);
            return;
        }
        activity.imm.hideSoftInputFromWindow(activity.inputNumber.getWindowToken(), 0);
        activity.removeAddGradeView();
        activity.no_partition_group.setVisibility(View.VISIBLE);
        activity.random_partition_group.setVisibility(View.VISIBLE);
        activity.offline_partition_group.setVisibility(View.VISIBLE);
        activity.applyInputValue();
    }
}
