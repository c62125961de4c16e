/*
 * Loads the account balance off the main thread through the activity's dataManager. On success it
 * shows the total and stores it in the app's user info; on failure it passes the result code to
 * the activity.
 */
package com.galsavio.mosoteach;

import app.response.AmountInfo;
import com.galsavio.base.BaseAsyncTask;

/**
 * 蓝豆余额加载任务
 */
class BlueBeanLoadTask extends BaseAsyncTask {

    final BlueBeanCenterActivity activity;

    BlueBeanLoadTask(BlueBeanCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return activity.dataManager.getAccount();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The task is a raw BaseAsyncTask, so the result arrives as Object and is cast back.
        AmountInfo amountInfo = (AmountInfo) result;
        if (amountInfo.isSuccess()) {
            // The balance shown is amount plus sysAmount, as elsewhere in the app.
            int total = amountInfo.amount + amountInfo.sysAmount;
            MTApp.getInstance().getUserInfo().amount = total;
            activity.mTotalBlueBean.setText(String.valueOf(total));
        } else {
            activity.handleResultCode(amountInfo.getResultCode());
        }
    }
}
