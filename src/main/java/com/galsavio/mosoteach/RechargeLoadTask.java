package com.galsavio.mosoteach;

import com.galsavio.base.BaseTask;
import com.galsavio.bean.BeanPackage;

class RechargeLoadTask extends BaseTask {

    final BlueBeanRechargeActivity activity;

    RechargeLoadTask(BlueBeanRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onTaskStart() {
        super.onTaskStart();
        activity.showLoadingDialog();
    }

    @Override
    protected Object doTask(Object[] args) {
        return activity.dataManager.loadBeanPackages();
    }

    @Override
    protected void onTaskDone(Object result) {
        super.onTaskDone(result);
        activity.dismissDialogs();
        BeanPackage beanPackage = (BeanPackage) result;
        if (beanPackage.isSuccess()) {
            activity.rechargeItems.addAll(beanPackage.items);
            activity.rechargeAdapter.setData(activity.rechargeItems);
        } else {
            activity.handleResultCode(beanPackage.getResultCode());
        }
    }
}
