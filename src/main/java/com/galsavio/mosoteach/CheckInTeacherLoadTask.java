/*
 * Loads one page of the teacher's check-in list and merges it into the activity's items. The page
 * comes from activity.page, which advances after any page that is not the last. The load-more view
 * is styled, disabled or hidden according to the page info. The adapter is made once, then
 * refreshed.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;
import app.api.ApiClient;
import app.response.CheckinListResponse;
import app.adapter.CheckInTeacherAdapter;

/**
 * 加载云签到列表数据时使用的AsyncTask实现
 */
class CheckInTeacherLoadTask extends BaseAsyncTask {

    final CheckInTeacherActivity activity;

    CheckInTeacherLoadTask(CheckInTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        final ApiClient apiClient = ApiClient.getInstance(activity);
        return apiClient
                .listCheckins(activity.clazzCourseId,
                        activity.page,
                        activity.classInfo.role);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        final CheckinListResponse resultVo = (CheckinListResponse) result;
        if (resultVo.isSuccess()) {
            // 获取已加载页的信息
            final SizeBean pageInfo = resultVo
                    .getPageInfo();

            // When autoRefresh is set, old items are cleared before this page is added, but only
            // if rows came back; an empty refresh keeps the old list and leaves autoRefresh set.
            if (pageInfo.rowCount > 0) {
                if (activity.autoRefresh) {
                    activity.items.clear();
                    activity.autoRefresh = false;
                }
                activity.items.addAll(resultVo
                        .getCheckins());
                activity.loadMoreTv.setVisibility(View.VISIBLE);
            }

            // Example: page 3 of 3 stops further loading; page 1 of 1 also hides the load-more
            // view.
            if (pageInfo.page == pageInfo.pageCount) {
                activity.loadMoreTv
                        .setTextColor(activity.getResources()
                                .getColor(
                                        R.color.text_color_b4b4b4));
                activity.loadMoreTv.setText(R.string.no_more_data);
                activity.loadMoreTv.setClickable(false);

                if (pageInfo.page == 1) {
                    activity.loadMoreTv.setVisibility(View.INVISIBLE);
                }
            } else {
                // Example: after page 1 of 4, page becomes 2 for the next load.
                activity.page = pageInfo.page + 1;
                activity.loadMoreTv.setClickable(true);
            }

            if (null == activity.listAdapter) {
                activity.listAdapter = new CheckInTeacherAdapter(
                        activity,
                        activity.items);
                activity.checkInListView
                        .setAdapter(
                                activity.listAdapter);
            } else {
                activity.listAdapter
                        .setItemsAndRefresh(activity.items);
            }
        } else {
            // On failure, the list, the page number and the load-more state stay as they were.
            activity.handleResultCode(resultVo
                    .getResultCode());
        }
    }

}
