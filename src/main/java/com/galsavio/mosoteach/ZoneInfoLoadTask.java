/*
 * Fetches base info for myPost's author in the background. On success it stores the info as
 * userBean and shows it. The title bars use the nickname only when that user is not the signed-in
 * one.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;

import app.response.UserInfoResponse;

class ZoneInfoLoadTask extends BaseAsyncTask {

    final UserZoneActivity activity;

    ZoneInfoLoadTask(UserZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // myPost must be set before this task runs, since its authorId is read here.
        return activity.userManager.getBaseInfoById(activity.myPost.authorId);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        UserInfoResponse response = (UserInfoResponse) result;
        if (response.isSuccess()) {
            activity.userBean = response.userInfo;
            if (!activity.userBean.userId.equals(MTApp.getInstance().getUserInfo().userId)) {
                activity.titleBackView.setText(activity.userBean.nickName);
                activity.titleTextView.setText(activity.userBean.nickName);
            }
            activity.showUserInfo();
        }
    }
}
