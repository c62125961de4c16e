/*
 * Background task that loads the circle's followers through apiService, with a loading dialog open
 * until the result arrives. On success it appends the users to the activity's followers list,
 * hands that list to the adapter and shows its size in followerCountView. On failure the result
 * code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import app.response.UserListResponse;
import com.galsavio.base.BaseAsyncTask;

class PrivateCircleDetailLoadTask extends BaseAsyncTask {

    final PrivateCircleDetailActivity activity;

    PrivateCircleDetailLoadTask(PrivateCircleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... paramArrayOfObject) {

        return activity.apiService.listCircleFollowers(activity.circle.id);
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        final UserListResponse listRep = (UserListResponse) result;
        if (listRep.isSuccess()) {
            // addAll appends without clearing, so followers holds one copy of each user only if it
            // was empty before this task ran.
            activity.followers.addAll(listRep.users);
            activity.followerAdapter.setItemsAndRefresh(activity.followers);
            // The count shown is the list size after appending, not a count reported by the
            // server.
            activity.followerCountView.setText(activity.getString(R.string.private_circle_size,
                    activity.followers.size()));
        } else {
            activity.handleResultCode(listRep.getResultCode());
        }
    }

}
