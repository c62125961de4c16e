/*
 * Runs a circle search for a keyword and fills the activity's result list. The activity's
 * searchType picks both the server query and the backing list that is refilled: "SEARCH_CIRCLE"
 * refills circles from the response's circles, and "SEARCH_CONTENT" refills contents from its
 * posts. Each successful search builds a fresh CircleSearchAdapter instead of refreshing one.
 */
package com.galsavio.mosoteach;

import app.adapter.CircleSearchAdapter;
import app.response.CircleFeedParser;

import com.galsavio.base.BaseAsyncTask;

/**
 * 执行搜索请求的任务
 * 
 * 
 */
class CircleSearchTask extends BaseAsyncTask {
    final String keyword;
    final CircleSearchActivity activity;

    /**
     * @param keyword 搜索关键词
     */
    CircleSearchTask(CircleSearchActivity activity, String keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // searchType is read here on the worker thread and again in onPostExecute, so a change
        // during the search would fill a different list than the one queried.
        return this.activity.circleManager.searchCircle(keyword, activity.searchType, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        CircleFeedParser response = (CircleFeedParser) result;
        if (response.isSuccess()) {
            // Any other searchType leaves the list untouched after a success.
            if ("SEARCH_CIRCLE".equals(activity.searchType)) {

                // 圈子查找
                activity.circles.clear();
                activity.circles.addAll(response.getCircles());
                activity.resultAdapter = new CircleSearchAdapter(activity, activity.circles);
                activity.resultList.setAdapter(activity.resultAdapter);
            } else if ("SEARCH_CONTENT".equals(activity.searchType)) {
                // 圈子内容查找
                activity.contents.clear();
                activity.contents.addAll(response.getCirclePosts());
                activity.resultAdapter = new CircleSearchAdapter(activity, activity.contents);
                activity.resultList.setAdapter(activity.resultAdapter);
            }
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }

}
