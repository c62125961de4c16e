/*
 * Shows a loading dialog, loads the full resource by resId through
 * resourceManager.requestFileContent, then closes the dialog. On success it replaces the
 * activity's resourceBean with the result.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

class UploadLoadTask extends BaseAsyncTask {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadLoadTask(CCResUpLoadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return activity.resourceManager.requestFileContent(activity.resourceBean.resId);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        CourseResourceBean resource = (CourseResourceBean) result;
        if (resource.isSuccess()) {
            // The returned object replaces the bean, so any reference to the old bean held
            // elsewhere no longer tracks the screen.
            activity.resourceBean = resource;
        } else if (1101 == resource.getResultCode()) {
            activity.showFormattedToast(R.string.resource_deleted_error_text,
                    resource.getResultCode());
            activity.finish();
        } else {
            activity.handleResultCode(resource.getResultCode());
        }
    }
}
