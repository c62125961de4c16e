/*
 * Fetches recommended circles, with both arguments null, and shows them on the circle management
 * page. A success replaces recommendedCircles. It then shows either the result layout, with a
 * type-0 adapter created once and refreshed later, or the empty-result text. A failure goes to
 * handleResultCode.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseAsyncTask;
import app.adapter.CircleListAdapter;
import app.response.CircleSelectResponse;

/**
 * 加载推荐圈子数据时使用的AsyncTask实现。
 */
class CircleManageLoadAllTask extends BaseAsyncTask {

    final CircleManageActivity activity;

    CircleManageLoadAllTask(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.circleManager.recommendCircle(null, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        // Dialogs are dismissed before the result is checked, so they close on failure too.
        activity.dismissDialogs();
        final CircleSelectResponse resultVo = (CircleSelectResponse) result;
        if (resultVo.isSuccess()) {
            // Clearing first replaces the list, so a reload does not stack onto earlier results.
            activity.recommendedCircles.clear();
            activity.recommendedCircles.addAll(
                            resultVo.getCircles());
            if (activity.recommendedCircles.size() > 0) {
                activity.recommendResultLayout
                        .setVisibility(View.VISIBLE);
                activity.noRecommendText.setVisibility(View.GONE);
                if (null == activity.recommendAdapter) {
                    activity.recommendAdapter = new CircleListAdapter(
                            activity,
                            activity.recommendedCircles,
                            0);
                    activity.interestCircleList
                            .setAdapter(
                                    activity.recommendAdapter);
                } else {
                    activity.recommendAdapter
                            .setItemsAndRefresh(activity.recommendedCircles);
                }
            } else {
                activity.recommendResultLayout
                        .setVisibility(View.GONE);
                activity.noRecommendText.setVisibility(View.VISIBLE);
            }
        } else {
            // On failure, the previous recommendations stay on screen.
            activity.handleResultCode(resultVo
                    .getResultCode());
        }
    }

}
