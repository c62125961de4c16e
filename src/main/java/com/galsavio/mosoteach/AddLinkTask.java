/*
 * Background task that submits the activity's resource through resourceService.uploadCourseContent
 * and handles the parsed reply on the UI thread. A loading dialog is shown before the request and
 * dismissed as soon as the reply arrives.
 */
package com.galsavio.mosoteach;

import app.response.ResourceDetailParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

/**
 *	添加链接异步任务
 * <p>
 * 用于处理链接添加请求。
 * </p>
 */
class AddLinkTask extends BaseAsyncTask
{
    final CCResUploadLinkActivity activity;

    AddLinkTask(CCResUploadLinkActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute()
    {
        activity.showLoadingDialog();
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return activity.resourceService.uploadCourseContent(activity.resource);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        activity.dismissDialogs();
        ResourceDetailParser response = (ResourceDetailParser) result;
        // Success shows a toast and closes the screen. Result code 1101 and every other failure
        // both re-enable submit, but 1101 opens the upload menu instead of going through the
        // generic result-code handling.
        if (response.isSuccess())
        {
            ToastUtil.showResource(R.string.add_succeed);
            activity.finish();
        }
        else if (response.getResultCode() == 1101)
        {
            activity.enableSubmit();
            activity.showUploadMenu();
        }
        else
        {
            activity.enableSubmit();
            activity.handleResultCode(response.getResultCode());
        }
    }
}
