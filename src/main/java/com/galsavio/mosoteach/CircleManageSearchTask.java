/*
 * Searches circles by the text in the search box and shows the matches on the management page. The
 * background step sends that text with type C and a null third argument. On success the search
 * list is replaced and shown with a type-2 adapter, created once and refreshed later. An empty
 * result hides the list and shows a no-result text. Failures go to handleResultCode.
 */
package com.galsavio.mosoteach;

import android.view.View;
import com.galsavio.base.BaseAsyncTask;
import app.adapter.CircleListAdapter;
import app.response.CircleFeedParser;
import app.util.LogUtil;

/**
 * 通过关键词搜索圈子时使用的AsyncTask实现。
 */
class CircleManageSearchTask extends BaseAsyncTask {

    final CircleManageActivity activity;

    CircleManageSearchTask(CircleManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The text is read when the background work runs, not when the task is created, so it is
        // whatever the box holds at that moment.
        final String searchValue = activity.searchEditText
                .getText().toString();
        LogUtil.verbose(
                CircleManageActivity.class
                        .getSimpleName(),
                "this is searchValue =" + searchValue);
        return activity.circleManager
                .searchCircle(
                        searchValue,
                        "C", null);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        final CircleFeedParser resultVo = (CircleFeedParser) result;
        if (resultVo.isSuccess()) {
            LogUtil.verbose(
                    CircleManageActivity.class
                            .getSimpleName(),
                    "this is search size ="
                            + resultVo
                                    .getCircles()
                                    .size());
            // Clearing before adding makes each search replace the earlier results.
            activity.searchCircles.clear();
            activity.searchCircles.addAll(
                    resultVo.getCircles());
            if (activity.searchCircles
                    .size() > 0) {
                activity.searchCircleList
                        .setVisibility(View.VISIBLE);
                activity.searchNoResultText
                        .setVisibility(View.GONE);

                if (null == activity.searchAdapter) {
                    activity.searchAdapter = new CircleListAdapter(
                            activity,
                            activity.searchCircles,
                            2);
                    activity.searchCircleList
                            .setAdapter(
                                    activity.searchAdapter);
                } else {
                    activity.searchAdapter
                            .setItemsAndRefresh(activity.searchCircles);
                }
            } else {
                // An empty result hides the list rather than showing an empty adapter.
                activity.searchCircleList
                        .setVisibility(View.GONE);
                activity.searchNoResultText
                        .setVisibility(View.VISIBLE);
            }
        } else {
            // A failed search keeps the previous results and their visibility as they were.
            activity.handleResultCode(resultVo
                    .getResultCode());
        }
    }

}
