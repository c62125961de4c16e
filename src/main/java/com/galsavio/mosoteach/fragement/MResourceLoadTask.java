/*
 * Deletes the fragment's current resource file on the server, using the given type, while a
 * loading indicator shows. On success it removes the resource locally, rebuilds the data,
 * refreshes the sort button and regroups by type or by group before redrawing. Otherwise it hands
 * the result code to the fragment's error handler.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.base.BaseAsyncTask;
import app.api.ResponseParser;

class MResourceLoadTask extends BaseAsyncTask {

    final MResourceFragment fragment;
    final String type;

    MResourceLoadTask(MResourceFragment fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    protected void onPreExecute() {
        fragment.activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // currentResource is read here on the worker thread and again in onPostExecute, so it must
        // stay the same resource until the task finishes.
        return fragment.apiClient.deleteFile(fragment.currentResource.resId, type);
    }

    @Override
    protected void onPostExecute(Object result) {
        fragment.activity.dismissLoading();
        ResponseParser response = (ResponseParser) result;
        if (response.isSuccess()) {
            // 成功后移除当前资源，然后重载
            fragment.removeResource(fragment.currentResource);
            fragment.rebuildData();
            // 重置批量排序按钮显示
            fragment.updateSortButton();
            if (fragment.arrangedByType) {// 按类型
                fragment.showGroups("type");
            } else {
                fragment.showGroups("group");
            }
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.handleError(response.getResultCode());
        }
    }
}
