package com.galsavio.mosoteach;

import app.response.UserCountResponse;
import com.galsavio.base.BaseAsyncTask;

/**
 * 加载用户的数值总和
 */
class LoadUserTotalTask extends BaseAsyncTask<Object, UserCountResponse> {

    final DynamicDetailsActivity activity;

    LoadUserTotalTask(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected UserCountResponse doInBackground(Object... params) {
        return activity.api.getUserTotal();
    }

    /**
     * Stores the sum on the shared user info, e.g. amount 30 plus sysAmount 5 gives totalAmount
     * 35.
     */
    @Override
    protected void onPostExecute(UserCountResponse result) {
        super.onPostExecute(result);
        MTApp.getInstance().getUserInfo().totalAmount =
                result.amount + result.sysAmount;
    }

}
