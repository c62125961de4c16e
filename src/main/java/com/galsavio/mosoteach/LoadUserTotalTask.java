/*
 * Fetches the account amounts in the background. It stores their sum, amount plus sysAmount, as
 * the current user's amount in the app-wide user info, so 30 and 5 store 35.
 */
package com.galsavio.mosoteach;

import app.response.AmountInfo;
import com.galsavio.base.BaseAsyncTask;

/**
 * 加载用户的数值总和
 */
class LoadUserTotalTask extends BaseAsyncTask<Object, Void, AmountInfo> {

    final DynamicDetailsActivity activity;

    LoadUserTotalTask(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected AmountInfo doInBackground(Object... params) {
        return activity.api.getAccount();
    }

    @Override
    protected void onPostExecute(AmountInfo result) {
        super.onPostExecute(result);
        MTApp.getInstance().getUserInfo().amount =
                result.amount + result.sysAmount;
    }

}
