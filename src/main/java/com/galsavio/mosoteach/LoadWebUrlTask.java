/*
 * Background task that requests the view URL for a resource and loads it into the preview's web
 * view. For a non-teacher user who has not yet scored on the resource, it also asks the presenter
 * to record the score.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.api.ApiClient;
import app.response.PageUrlParser;
import app.util.LogUtil;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.CourseResourceBean;

/**
 *	加载 Web 链接异步任务
 * <p>
 * 用于获取 Web 资源链接并加载。
 * </p>
 */
class LoadWebUrlTask extends BaseAsyncTask
{
    final CCResWebViewPreviewActivity activity;
    final CourseResourceBean resource;

    LoadWebUrlTask(CCResWebViewPreviewActivity activity, CourseResourceBean resource)
    {
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return ApiClient.getInstance().requestFileUrl(resource.resId, "view", activity.classInfo.role);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        PageUrlParser resp = (PageUrlParser) result;
        if (resp.isSuccess())
        {
            // extraText is overwritten even when the returned URL is empty, in which case nothing
            // is loaded.
            activity.extraText = resp.getUrl();
            if (!TextUtils.isEmpty(activity.extraText))
            {
                LogUtil.info("CCResWebViewPreviewActivity", "url  =" + activity.extraText);
                activity.loadUrl(activity.extraText);
            }
            // The score update runs on any successful reply, whether or not a URL was loaded. It
            // reads the activity's resourceBean rather than this task's resource.
            if (!activity.currentUser.teacher && activity.resourceBean.obtainScore <= 0)
                activity.resourcePresenter.updateObtainScore(activity.resourceBean.resId, activity.resourceBean.score);
        }
        else
        {
            activity.handleResultCode(resp.getResultCode());
        }
    }
}
