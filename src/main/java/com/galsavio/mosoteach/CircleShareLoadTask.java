/*
 * Fetches the followed circles for a share type and shows them in the share activity's list, with
 * a loading dialog from start to finish. circleList is the activity-owned backing data: it is
 * cleared and refilled, then given to a new CircleShareAdapter on first load or refreshed into the
 * existing one.
 */
package com.galsavio.mosoteach;

import app.adapter.CircleShareAdapter;
import app.response.CircleListResponse;

import com.galsavio.base.BaseAsyncTask;

/**
 * 获取圈子列表的任务
 */
class CircleShareLoadTask extends BaseAsyncTask {
    final CircleShareActivity activity;
    final String shareType;

    CircleShareLoadTask(CircleShareActivity activity, String shareType) {
        this.activity = activity;
        this.shareType = shareType;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs on the main thread before doInBackground, so the dialog is up before the
        // request starts; onPostExecute dismisses it on both outcomes.
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.shareService.listFollowedCircles(this.shareType);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        CircleListResponse response = (CircleListResponse) result;
        if (response.isSuccess()) {
            activity.circleList.clear();
            activity.circleList.addAll(response.getCircles());
            if (activity.circleAdapter == null) {
                activity.circleAdapter = new CircleShareAdapter(activity, activity.circleList);
                activity.circleListView.setAdapter(activity.circleAdapter);
            } else {
                activity.circleAdapter.setItemsAndRefresh(activity.circleList);
            }
        } else {
            activity.handleResultCode(response.getResultCode());
        }
    }
}
