/*
 * Fetches a member's class interaction records in the background and shows them in the member
 * detail list. On success it shrinks the tab spacer to 1 dp and feeds the records to a lazily
 * created InteractionListAdapter. It then writes the record count into the total label and reveals
 * the no-data layout when the list is empty. Any failure code goes to handleErrorCode.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.view.ViewGroup;

import app.adapter.InteractionListAdapter;
import app.response.HomeworkFilteredListResponse;
import app.util.BaseUtils;
import com.galsavio.base.BaseAsyncTask;

import java.util.ArrayList;

/**
 * 课堂互动任务
 * 
 */
class ExerciseLoadTask extends BaseAsyncTask {

    final MemberDetailActivity activity;

    ExerciseLoadTask(MemberDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // Arguments are course id, then user id, which is the reverse of the order the other
        // member detail loaders pass.
        return activity.sessionManager.listUserInteractions(activity.memberBean.clazzCourseId,
                activity.memberBean.userId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissLoading();
        HomeworkFilteredListResponse response = (HomeworkFilteredListResponse) result;
        if (response.isSuccess()) {
            ViewGroup.LayoutParams layoutParams = activity.radioGroupSpace.getLayoutParams();
            layoutParams.height = BaseUtils.dpToPx(activity, 1);
            activity.radioGroupSpace.setLayoutParams(layoutParams);
            ArrayList items = response.getHomeworks();
            if (activity.exerciseAdapter == null) {
                // Created once with the first list; later results are pushed through
                // setItemsSilently or setItemsAndRefresh.
                activity.exerciseAdapter = new InteractionListAdapter(activity, items);
            }
            // When another tab's adapter is active, the items are set without a refresh and this
            // adapter is installed; otherwise the visible adapter is refreshed in place.
            if (activity.activeAdapter != activity.exerciseAdapter) {
                activity.exerciseAdapter.setItemsSilently(items);
                activity.setTimelineAdapter(activity.exerciseAdapter);
            } else {
                activity.exerciseAdapter.setItemsAndRefresh(items);
            }
            activity.totalCountTv
                    .setText(activity.getResources().getString(
                            R.string.member_detail_exercise_joined_total));
            // The count gets the 项 suffix; for example, 7 records show as 7项.
            activity.totalCountTv.setRightText(items.size() + "项");
            // Shows the empty-state layout with the no-interaction hint when no records came back.
            if (items != null && items.size() < 1) {
                activity.noDataLayout.setVisibility(View.VISIBLE);
                activity.hintTv.setText(R.string.no_interaction);
            }
            activity.titleLayout.getBackground().setAlpha(activity.scrollCount);
            activity.timelineListView.setSelectionFromTop(0, activity.headerScrollY);
        } else {
            activity.handleErrorCode(response.getResultCode());
        }
    }

}
