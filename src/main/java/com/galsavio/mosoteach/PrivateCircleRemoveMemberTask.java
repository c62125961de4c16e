/*
 * Background task that removes one member from the circle through apiService, with a loading
 * dialog open until the result arrives. On success it removes that member from the followers list
 * and refreshes the adapter. It sets circleChanged, decrements memberCount and shows the list
 * size. On failure the result code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.api.ResponseParser;
import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.UserInfo;

class PrivateCircleRemoveMemberTask extends BaseAsyncTask {

    final PrivateCircleDetailActivity activity;
    /**
     * The member to remove; its userId is sent to the server, and the object is matched against
     * followers with equals.
     */
    final UserInfo circleMember;

    PrivateCircleRemoveMemberTask(PrivateCircleDetailActivity activity,
            UserInfo member) {
        super();
        this.activity = activity;
        this.circleMember = member;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {
        return activity.apiService.removeCircleFollower(circleMember.userId,
                activity.circle.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        final ResponseParser resp = (ResponseParser) result;
        if (resp.isSuccess()) {
            // indexOf and remove both use equals, and remove drops only the first matching
            // element.
            int index = activity.followers.indexOf(circleMember);
            if (index != -1) {
                activity.followers.remove(circleMember);
                activity.followerAdapter.setItemsAndRefresh(activity.followers);
            }
            // circleChanged and the memberCount decrement happen on every success, even when the
            // member was not found in followers.
            activity.circleChanged = true;
            activity.circle.memberCount--;

            // The label uses the list size, which can differ from memberCount if the two were not
            // equal before.
            activity.followerCountView.setText(activity.getString(
                    R.string.private_circle_size, activity.followers.size()));
        } else {
            activity.handleResultCode(resp.getResultCode());
        }
    }

}
