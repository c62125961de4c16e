/*
 * Fetches release statuses for the given name in the background and stores them in the course file
 * cache. It copies each status onto the matching in-memory resource and then shows a success
 * toast. The notify flag chooses the follow-up: refresh the sort button and list in place, or
 * leave multi-select mode. Failures go to the fragment's error handler.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.mosoteach.R;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.ContactInfo;
import com.galsavio.bean.CourseResourceBean;
import app.dao.CourseFileCache;
import app.response.ReleaseStatusListResponse;
import app.util.ToastUtil;

class ReleaseResourceTask extends BaseAsyncTask {

    final MResourceFragment fragment;
    final String name;
    final boolean notifyFlag;

    ReleaseResourceTask(MResourceFragment fragment, String name, boolean notifyFlag) {
        this.fragment = fragment;
        this.name = name;
        this.notifyFlag = notifyFlag;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return fragment.apiClient.fetchReleaseStatuses(name);
    }

    @Override
    protected void onPostExecute(Object result) {
        fragment.activity.dismissLoading();
        ReleaseStatusListResponse response = (ReleaseStatusListResponse) result;
        if (response.isSuccess()) {
            // The cache is created on the first successful response and kept on the fragment for
            // later calls.
            if (fragment.resourceDao == null) {
                fragment.resourceDao = new CourseFileCache(fragment.activity);
            }
            fragment.resourceDao.updateReleaseStatuses(response.getReleaseStatuses());
            // 更新本地资源的发布状态与发布时间
            for (ContactInfo status : response.getReleaseStatuses()) {
                for (CourseResourceBean res : fragment.resources) {
                    if (status.name.equals(res.resId)) {
                        res.releaseStatus = status.url;
                        res.releaseTime = status.code;
                        break;
                    }
                }
            }
            ToastUtil.showResource(R.string.release_succeed);
            // The success toast is shown before either follow-up, so it appears whichever path is
            // taken.
            if (notifyFlag) {
                fragment.updateSortButton();
                fragment.adapter.notifyDataSetChanged();
            } else {
                fragment.exitMultiSelect();
            }
        } else {
            fragment.handleError(response.getResultCode());
        }
    }
}
