/*
 * Shows a loading dialog, deletes the selected resource through resourceLoader.deleteFile, then
 * closes the dialog. On success the resource is removed from the activity; otherwise the result
 * code goes to handleResultCode.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;

import app.api.ResponseParser;

class SearchLoadTask extends BaseAsyncTask {
    /** 搜索界面 */
    final CCResSearchActivity activity;

    /**
     * @param activity 搜索界面
     */
    SearchLoadTask(CCResSearchActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // selectedResource is read again in onPostExecute, so it must not change while the task
        // runs, or a different entry would be removed.
        return activity.resourceLoader.deleteFile(activity.selectedResource.resId, null);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        ResponseParser repParser = (ResponseParser) result;
        if (repParser.isSuccess()) {
            activity.removeResource(activity.selectedResource);
        } else {
            activity.handleResultCode(repParser.getResultCode());
        }
    }
}
