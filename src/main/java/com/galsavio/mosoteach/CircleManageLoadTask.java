/*
 * Loads the circles the user follows, filtered by the keyword fixed at construction, and shows
 * them with a type-1 adapter. On success the followed list is replaced and passed to
 * updateCircleLists. The adapter then gets the sizes of normalCircles and privateCircles as its
 * followed and created counts. An empty result shows the no-follow tip instead.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import app.adapter.CircleListAdapter;
import app.response.CircleListResponse;

/**
 * 加载已关注圈子列表信息时使用的AsyncTask实现。
 */
class CircleManageLoadTask extends BaseAsyncTask {

    final CircleManageActivity activity;

    final String keyword;

    CircleManageLoadTask(CircleManageActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.circleManager.listFollowedCircles(keyword);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        // Both are stopped before the result is checked, so a failed load does not leave the
        // dialogs or the refresh indicator running.
        activity.stopRefreshing();
        final CircleListResponse resultVo = (CircleListResponse) result;
        if (resultVo.isSuccess()) {
            activity.followedCircles.clear();
            activity.followedCircles.addAll(
                            resultVo.getCircles());
            // This call runs before the two list sizes are read below, so any change it makes to
            // those lists reaches the adapter.
            activity.updateCircleLists(activity.followedCircles);

            if (activity.followedCircles.size() > 0) {
                activity.setNoFollowTipVisible(false);
                if (null == activity.followAdapter) {
                    activity.followAdapter = new CircleListAdapter(
                            activity,
                            activity.followedCircles,
                            1);
                    // The counts are set before the adapter is attached or refreshed, so they are
                    // in place when the list draws.
                    activity.followAdapter
                            .setFollowedCount(activity.normalCircles.size());
                    activity.followAdapter.setCreatedCount(activity.privateCircles.size());
                    activity.followCircleList
                            .setAdapter(
                                    activity.followAdapter);
                } else {
                    activity.followAdapter
                            .setFollowedCount(activity.normalCircles.size());
                    activity.followAdapter.setCreatedCount(activity.privateCircles.size());
                    activity.followAdapter
                            .setItemsAndRefresh(activity.followedCircles);
                }
            } else {
                activity.setNoFollowTipVisible(true);
            }
        } else {
            activity.handleResultCode(resultVo
                    .getResultCode());
        }
    }

}
