/*
 * Loads one page of a member's daily reading records and shows them as the reading timeline. Page
 * 1 replaces the accumulated timelineItems and later pages append. readProgressPage is advanced to
 * the returned page plus one for the next request. timelineAdapter must already exist on the
 * activity, since it is used without a null check. The total label shows the first record's date,
 * or a no-data text when the list is empty, and load-more follows page against pageCount.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewGroup;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SizeBean;
import app.response.DailyRecordList;

/**
 * 阅读进度时间线任务
 * 
 */
class ReadTimeLoadTask extends BaseAsyncTask {

    final MemberDetailActivity activity;

    ReadTimeLoadTask(MemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.sessionManager.getTimeline(activity.bookId, activity.memberBean.userId,
                activity.readProgressPage);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();
        DailyRecordList response = (DailyRecordList) result;
        if (response.isSuccess()) {
            ViewGroup.LayoutParams layoutParams = activity.radioGroupSpace.getLayoutParams();
            // The spacer height is set to 20 raw pixels here, not converted from dp as on the
            // other tabs.
            layoutParams.height = 20;
            activity.radioGroupSpace.setLayoutParams(layoutParams);
            SizeBean pageInfo = response.getPageInfo();
            if (pageInfo.page == 1) {
                activity.timelineItems.clear();
            }
            activity.timelineItems.addAll(response.getRecords());
            activity.readProgressPage = response.getPageInfo().page + 1;
            // When no adapter is active yet, or the timeline adapter already is, the items are
            // refreshed in place without calling setTimelineAdapter. Otherwise they are set
            // silently and the timeline adapter is installed.
            if (activity.activeAdapter == null || activity.activeAdapter == activity.timelineAdapter) {
                activity.timelineAdapter.setItemsAndRefresh(activity.timelineItems);
            } else {
                activity.timelineAdapter.setItemsSilently(activity.timelineItems);
                activity.setTimelineAdapter(activity.timelineAdapter);
            }
            activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
            // Keeps the last earlier record in view; for example, 15 earlier plus 10 new records
            // give index 25 - 10 - 1 = 14.
            if (activity.scrollCount == 255 && !activity.hasMore) {
                int selectIndex = activity.timelineItems.size() - response.getRecords().size() - 1;
                activity.timelineListView.setSelectionFromTop(selectIndex, activity.headerScrollY);
            } else {
                activity.timelineListView.setSelectionFromTop(0, activity.headerScrollY);
            }
            activity.totalCountTv.setText(activity.getResources().getString(
                    R.string.member_detail_last_readtime_total));
            if (activity.timelineItems.size() < 1) {
                activity.hintTv.setText(R.string.no_read);
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.footerView.setVisibility(View.GONE);
                activity.totalCountTv.setRightText(activity.getResources().getString(
                        R.string.no_data));
            } else {
                activity.footerView.setVisibility(View.VISIBLE);
                // For example, page 1 of 1 disables load-more, while page 1 of 3 enables it.
                if (pageInfo.page < pageInfo.pageCount) {
                    activity.enableLoadMore();
                } else {
                    activity.disableLoadMore();
                }
                if (activity.timelineItems != null && activity.timelineItems.size() > 0) {
                    // Shows the date of the first timeline item, the last read.
                    activity.totalCountTv.setRightText(activity
                            .formatDate(activity.timelineItems
                                    .get(0).time));
                }
                activity.hasMore = false;
            }
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
