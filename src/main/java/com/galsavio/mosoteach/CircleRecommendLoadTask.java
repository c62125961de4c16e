/*
 * Loads recommended circles in the background and shows them in the activity's list. The
 * activity's selectedCircles list is the shared backing data: it is cleared and refilled from the
 * response, then given to a new adapter on first load or to the existing one afterwards. Failures
 * go to the activity's result-code handler.
 */
package com.galsavio.mosoteach;

import app.adapter.AttentionCircleAdapter;
import app.response.CircleSelectResponse;

import com.galsavio.base.BaseAsyncTask;

/**
 * 获取推荐圈子的任务
 * 
 * 
 */
class CircleRecommendLoadTask extends BaseAsyncTask {
    final CircleRecommendListActivity activity;

    CircleRecommendLoadTask(CircleRecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.circleManager.recommendCircle(null, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are dismissed before the success check, so they close on failure too.
        activity.dismissDialogs();
        CircleSelectResponse response = (CircleSelectResponse) result;
        if (response.isSuccess()) {
            activity.selectedCircles.clear();
            activity.selectedCircles.addAll(response.getCircles());
            if (activity.recommendAdapter == null) {
                activity.recommendAdapter = new AttentionCircleAdapter(activity
                        , activity.selectedCircles);
                activity.recommendList.setAdapter(activity.recommendAdapter);
            } else {
                activity.recommendAdapter.setItemsAndRefresh(activity.selectedCircles);
            }
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }

}
