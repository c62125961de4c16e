/*
 * Sends the joined selected resource ids and the pending release name to setReleaseTime on a
 * worker thread, with the loading indicator shown in the meantime. pendingName is written by the
 * date-picker listener.
 */
package com.galsavio.mosoteach.fragement;

import app.api.ResponseParser;

import com.galsavio.base.BaseAsyncTask;

class ResourceUploadTask extends BaseAsyncTask {

    ResourceUploadTask(MResourceFragment rf) {
        this.resourceFragment = rf;
    }

    @Override
    protected void onPreExecute() {
        resourceFragment.activity.showLoading();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The ids are joined with the same true flag the download dialog uses.
        return resourceFragment.apiClient.setReleaseTime(resourceFragment.joinSelectedIds(resourceFragment.selectedIds, true), resourceFragment.pendingName);
    }

    @Override
    protected void onPostExecute(Object result) {
        resourceFragment.activity.dismissLoading();
        ResponseParser parser = (ResponseParser) result;
        // On success, the list is reloaded, multi-select ends and the time panel closes, in that
        // order.
        if (parser.isSuccess()) {
            resourceFragment.reload();
            resourceFragment.exitMultiSelect();
            resourceFragment.hideReleaseTimeView();
        } else {
            // Code 1101 opens the multiplier menu instead of going to the general error handler.
            if (parser.getResultCode() == 1101) {
                resourceFragment.showMultiplierMenu();
            } else {
                resourceFragment.handleError(parser.getResultCode());
            }
        }
    }

    private final MResourceFragment resourceFragment;

}
