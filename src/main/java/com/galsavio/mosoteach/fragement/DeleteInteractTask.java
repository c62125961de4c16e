/*
 * Deletes an interaction on the server in the background. On success it drops the interaction's
 * pending upload records, removes it from the fragment's list, and then rebuilds the grouped lists
 * and redraws the adapter. On failure it shows a toast or passes the code to the fragment's error
 * handler.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.mosoteach.R;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.Interaction;
import app.api.ResponseParser;
import app.util.ToastUtil;

class DeleteInteractTask extends BaseAsyncTask {

    final InteractFragment fragment;
    final Interaction item;
    final String action;

    DeleteInteractTask(InteractFragment fragment, Interaction item, String action) {
        this.fragment = fragment;
        this.item = item;
        this.action = action;
    }

    @Override
    protected Object doInBackground(Object... params) {
        // A null item skips the request and returns null, so onPostExecute only hides the loading
        // indicator.
        return item != null ? fragment.interactionApi.deleteInteractionWithOptions(item.interactionId,
                item.type,
                action) : null;
    }

    @Override
    protected void onPostExecute(Object result) {
        fragment.courseActivity.hideLoading();
        if (null != result) {
            ResponseParser response = (ResponseParser) result;
            if (response.isSuccess()) {
                //删除对应的上传记录
                fragment.uploadCache.deleteByEntity(item.interactionId);
                // 删除本地对应的互动主题
                fragment.interactions.remove(item);
                fragment.refreshInteractionLists();
                fragment.interactionAdapter.notifyDataSetChanged();
            } else {
                // Result code 1101 gets its own can-not-delete message; every other failure code
                // goes to handleErrorCode.
                if (response.getResultCode() == 1101) {
                    ToastUtil.showResource(R.string.error_can_not_delete);
                } else {
                    fragment.handleErrorCode(response.getResultCode());
                }
            }
        }
    }
}
