/*
 * Loads one page of the student's check-in history and appends it to the activity's records. The
 * page number comes from activity.pageIndex and moves forward after each page that is not the
 * last. The load-more button is enabled, disabled or hidden according to the returned page info.
 * The adapter is created on the first load and refreshed afterwards.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;
import app.response.CheckinListResponse;
import app.adapter.CheckInHistoryAdapter;

/**
 * 学生云签到页面用于加载部分列表数据的AsyncTask实现。
 */
class CheckInStudentLoadTask extends BaseAsyncTask {

    final CheckInStudentActivity activity;

    CheckInStudentLoadTask(CheckInStudentActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataLoader.listCheckins(activity.clazzCourseId,
                activity.pageIndex, activity.classInfo.role);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        final CheckinListResponse data = (CheckinListResponse) result;
        if (data.isSuccess()) {
            // 获取已加载页的信息
            final SizeBean pageInfo = data.getPageInfo();

            // 标识需要显示加载更多按钮
            if (data.getCheckins()
                    .size() > 0) {
                activity.loadMoreView
                        .setVisibility(View.VISIBLE);
                // Records only grow here; this task never clears them, so starting again from page
                // 1 needs the caller to empty them first.
                activity.records.addAll(data
                        .getCheckins());
            }

            // 已到最后一页则不能再加载更多
            if (pageInfo.page == pageInfo.pageCount) {
                activity.loadMoreView.setClickable(false);
                activity.loadMoreView
                        .setTextColor(activity.getResources()
                                .getColor(
                                        R.color.text_color_b4b4b4));
                activity.loadMoreView
                        .setText(R.string.no_more_data);
                if (pageInfo.page == 1) {
                    activity.loadMoreView.setVisibility(View.INVISIBLE);
                }
            } else {
                activity.loadMoreView.setClickable(true);
                // Example: after page 2 of 5, the next load asks for page 3.
                activity.pageIndex = pageInfo.page + 1;
            }

            // 刷新数据显示
            if (null == activity.adapter) {
                activity.adapter = new CheckInHistoryAdapter(activity,
                        activity.records);
                activity.historyList.setAdapter(activity.adapter);
            } else {
                activity.adapter.setItemsAndRefresh(activity.records);
            }

            // The rate is shown only when there is at least one record, and it uses the percent
            // from this latest response.
            if (!activity.records.isEmpty()) {
                final int percent = data.getCheckinPercent();
                activity.setRateText(activity.rateView, percent);
            }
        } else {
            activity.handleResultCode(data
                    .getResultCode());
        }
    }

}
