/*
 * Shows a loading dialog and saves edits to an existing resource through
 * resourceManager.changeCourseFileInfo. On success it updates the local CourseFileCache, toasts
 * edit_succeed and closes the screen. On failure it re-enables submit so the user can try again.
 */
package com.galsavio.mosoteach;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

import app.dao.CourseFileCache;
import app.util.ToastUtil;

class UploadEditTask extends BaseAsyncTask {
    /** 上传界面 */
    final CCResUpLoadActivity activity;

    /**
     * @param activity 上传界面
     */
    UploadEditTask(CCResUpLoadActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object... params) {
        // resourceBean and released are read from the activity when the work runs, not when the
        // task is created.
        return activity.resourceManager.changeCourseFileInfo(activity.resourceBean, activity.released);
    }

    @Override
    protected void onPostExecute(Object result) {
        activity.dismissDialogs();
        CourseResourceBean resource = (CourseResourceBean) result;
        if (resource.isSuccess()) {
            // The cache helper is created lazily and stored on the activity, so later tasks reuse
            // it.
            if (null == activity.uploadHelper) {
                activity.uploadHelper = new CourseFileCache(activity);
            }
            activity.uploadHelper.updateFile(resource);
            ToastUtil
                    .showResource(R.string.edit_succeed);
            activity.finish();
        } else if (resource.getResultCode() == 1101) {
            activity.enableSubmit();
            activity.showResOneDialog();
        } else {
            activity.enableSubmit();
            activity.handleResultCode(resource.getResultCode());
        }
    }
}
