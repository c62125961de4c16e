/*
 * Fetches bean recharge packages for the recharge screen off the main thread, showing a loading
 * dialog first and dismissing it when the result arrives. On success the packages go into the
 * screen's list and its adapter; otherwise the result code is handed to the activity.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.BeanPackage;

class RechargeLoadTask extends BaseAsyncTask {

    final BlueBeanRechargeActivity activity;

    RechargeLoadTask(BlueBeanRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] args) {
        return activity.mDataManager.getBeanProducts();
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        activity.dismissDialogs();
        BeanPackage beanPackage = (BeanPackage) result;
        if (beanPackage.isSuccess()) {
            // Appends rather than replaces, so a second run would list each package twice.
            activity.mRechargeItems.addAll(beanPackage.packages);
            activity.mRechargeAdapter.setItemsAndRefresh(activity.mRechargeItems);
        } else {
            activity.handleResultCode(beanPackage.getResultCode());
        }
    }
}
