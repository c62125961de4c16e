/*
 * Fetches a member's reading report for the current book and shows its lessons as a chapter
 * progress list. The lessons feed a ReadProgressAdapter that is created on the first success. That
 * adapter is installed as the timeline adapter, or refreshed in place if it is already active. The
 * total label combines the book's percent and total count, and the list scrolls back to the top
 * using the current header offset. Failure codes go to handleErrorCode.
 */
package com.galsavio.mosoteach;

import android.view.ViewGroup;

import app.adapter.ReadProgressAdapter;
import app.response.BookProgressResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ChapterInfo;

import java.util.ArrayList;

/**
 * 阅读进度加载任务
 * 
 */
class ProcessLoadTask extends BaseAsyncTask {

    final MemberDetailActivity activity;

    ProcessLoadTask(MemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.sessionManager.getReadReport(activity.bookId,
                activity.memberBean.userId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();
        BookProgressResponse response = (BookProgressResponse) result;
        if (response.isSuccess()) {
            ViewGroup.LayoutParams layoutParams = activity.radioGroupSpace.getLayoutParams();
            // Shrinks the spacer under the tab group to 1 dp.
            layoutParams.height = BaseUtils.dpToPx(activity, 1);
            activity.radioGroupSpace.setLayoutParams(layoutParams);
            ArrayList<ChapterInfo> items = response.getBookInfo().lessons;
            if (activity.readProgressAdapter == null) {
                activity.readProgressAdapter = new ReadProgressAdapter(activity
                        .getApplicationContext(), items);
            }
            if (activity.activeAdapter != activity.readProgressAdapter) {
                activity.readProgressAdapter.setItemsSilently(items);
                activity.setTimelineAdapter(activity.readProgressAdapter);
            } else {
                activity.readProgressAdapter.setItemsAndRefresh(items);
            }
            activity.totalCountTv.setText(activity.getResources().getString(
                    R.string.member_detail_process_total));
            // For example, percent 40 and totalCount 25 display as "40% / 25".
            activity.totalCountTv.setRightText((response.getBookInfo().percent)
                    + "% / " + response.getBookInfo().totalCount);
            activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
            activity.timelineListView.setSelectionFromTop(0, activity.headerScrollY);
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }
}
