/*
 * Background task that asks ApiClient for the view URL of one resource. On success with a
 * non-empty URL, it stores the URL in the activity's durl and calls syncFileState with the
 * activity's mResId.
 */
package com.galsavio.mosoteach;

import android.text.TextUtils;

import app.api.ApiClient;
import app.response.PageUrlParser;

import com.galsavio.base.BaseAsyncTask;

/**
 *	获取视频 URL 异步任务
 * <p>
 * 用于从服务器获取视频播放地址。
 * </p>
 */
class FetchUrlTask extends BaseAsyncTask
{
    final CCResVideoActivity activity;
    final String resourceId;

    FetchUrlTask(CCResVideoActivity activity, String resourceId)
    {
        this.activity = activity;
        this.resourceId = resourceId;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Requests the view URL with action "view" and the user's role in the class.
        return ApiClient.getInstance().requestFileUrl(resourceId, "view", activity.classInfo.role);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        PageUrlParser resp = (PageUrlParser) result;
        if (resp.isSuccess())
        {
            String url = resp.getUrl();
            // A successful reply with an empty URL changes nothing and shows no error; only a
            // failed reply reaches handleResultCode.
            if (!TextUtils.isEmpty(url))
            {
                activity.durl = url;
                activity.syncFileState(activity.mResId);
            }
        }
        else
        {
            activity.handleResultCode(resp.getResultCode());
        }
    }
}
