/*
 * Loads the check-in statistics page in two chained requests: the overall statistics first, and
 * the member list only when that succeeds. The background step stores the records, average and
 * count on the activity. onPostExecute then fills the rate text, count, trend chart and member
 * list, or clears the trend and reports the error.
 */
package com.galsavio.mosoteach;

import java.util.ArrayList;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CheckInMemberBean;
import com.galsavio.bean.MediaInfoBean;
import app.adapter.CheckInStatisticsAdapter;
import app.response.AttendanceStatResponse;
import app.response.MemberListResponse;
import app.api.ResponseParser;

/**
 * 云签到统计页面用于读取数据的AsyncTask实现。
 */
class CheckInStatisticsLoadTask extends BaseAsyncTask {

    final CheckInStatisticsActivity activity;

    CheckInStatisticsLoadTask(CheckInStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        final AttendanceStatResponse statResponse = activity.dataLoader
                .getCheckinStat(activity.clazzCourseId);
        // result starts as the statistics response, so a failed first request is returned as is
        // and handled as an error below.
        ResponseParser result = statResponse;

        if (statResponse.isSuccess()) {
            activity.records = statResponse.getRecords();
            activity.lastWidth = statResponse.getAvgPercent();
            activity.lastHeight = statResponse.getAttendanceCount();

            result = activity.dataLoader
                    .getCheckinStatMember(activity.clazzCourseId);
        }

        return result;
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        final ResponseParser parser = (ResponseParser) result;
        if (parser.isSuccess()) {
            // 显示报告
            activity.setRateText(activity.avgView, activity.lastWidth);
            // Appending an empty string passes text rather than a number that setText could take
            // as a resource id.
            activity.countView.setText(activity.lastHeight + "");

            // 绘制趋势图
            activity.showTrend(activity.records);

            // 显示统计信息
            final ArrayList<CheckInMemberBean> allFollowed = ((MemberListResponse) result)
                    .getMembers();
            // Reaching this branch means the member request ran, which the MemberListResponse cast
            // relies on. The adapter is created once and refreshed on later loads.
            if (null == activity.adapter) {
                activity.adapter = new CheckInStatisticsAdapter(
                        activity, allFollowed);
                activity.listView.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItemsAndRefresh(allFollowed);
            }
        } else {
            activity.showTrend(new ArrayList<MediaInfoBean>());
            activity.handleResultCode(parser
                    .getResultCode());
        }
    }

}
