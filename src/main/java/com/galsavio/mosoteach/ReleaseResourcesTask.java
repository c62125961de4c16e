/*
 * Shows a loading dialog, fetches the release statuses through resourceLoader, then closes the
 * dialog. On success it records the statuses in fileStateStore, writes them onto matching search
 * results, toasts release_succeed and refreshes the list. Any other result goes to
 * handleResultCode.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ContactInfo;
import com.galsavio.bean.CourseResourceBean;

import app.response.ReleaseStatusListResponse;
import app.util.ToastUtil;

/**
 * Fetches the release statuses for one resource key and stores them. It then copies each status
 * onto the matching beans of the searched list.
 */
class ReleaseResourcesTask extends BaseAsyncTask {
    /** 搜索界面 */
    final CCResSearchActivity activity;
    final String resourceKey;

    /**
     * @param activity 搜索界面
     * @param resourceKey 资源ID
     */
    ReleaseResourcesTask(CCResSearchActivity activity, String resourceKey) {
        super();
        this.activity = activity;
        this.resourceKey = resourceKey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This dialog is closed first thing in onPostExecute, whatever the outcome.
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.resourceLoader.fetchReleaseStatuses(resourceKey);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        // The cast expects a ReleaseStatusListResponse, and a null result would throw at
        // isSuccess.
        ReleaseStatusListResponse releaseResp = (ReleaseStatusListResponse) result;
        if (releaseResp.isSuccess()) {
            activity.fileStateStore.updateReleaseStatuses(releaseResp.getReleaseStatuses());
            // 资源发布状态返回后，更新资源控件的状态
            for (ContactInfo contactInfo : releaseResp.getReleaseStatuses()) {
                for (CourseResourceBean tmpBean : activity.allResources) {
                    if (contactInfo.name.equals(tmpBean.resId)) {
                        tmpBean.releaseStatus = contactInfo.url;
                        tmpBean.releaseTime = contactInfo.code;
                        break;
                    }
                }
            }
            ToastUtil.showResource(R.string.release_succeed);
            // The list redraws from the beans changed above.
            activity.searchAdapter.notifyDataSetChanged();
        } else {
            activity.handleResultCode(releaseResp.getResultCode());
        }
    }

}
