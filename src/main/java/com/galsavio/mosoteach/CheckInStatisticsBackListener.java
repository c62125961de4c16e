/*
 * Closes the check-in statistics page when the clicked view fires, calling finish on the activity
 * supplied at construction.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 云签到统计界面的OnClickListener接口实现类，点击时关闭当前页面。
 */
class CheckInStatisticsBackListener implements View.OnClickListener {

    final CheckInStatisticsActivity activity;

    CheckInStatisticsBackListener(CheckInStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
