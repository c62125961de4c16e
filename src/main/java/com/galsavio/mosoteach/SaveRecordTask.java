/*
 * Background task that sends a watch-state record to the server. When the server accepts it, the
 * task also stores the record in the local video record database and may mark the resource's score
 * as obtained.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.api.ResponseParser;
import app.dao.VideoRecordDao;

import com.galsavio.base.BaseAsyncTask;
import com.galsavio.bean.SyncStateBean;

/**
 *	保存播放记录异步任务
 * <p>
 * 用于将视频观看记录保存到服务器。
 * </p>
 */
class SaveRecordTask extends BaseAsyncTask
{
    final CCResVideoActivity activity;
    final SyncStateBean state;

    SaveRecordTask(CCResVideoActivity activity, SyncStateBean state)
    {
        this.activity = activity;
        this.state = state;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return ApiClient.getInstance().saveResVideoRecord(state);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        ResponseParser resp = (ResponseParser) result;
        if (resp.isSuccess())
        {
            // The DAO is created lazily on the first successful save and then reused through the
            // activity.
            if (activity.mVideoDao == null)
                activity.mVideoDao = new VideoRecordDao(activity.getApplicationContext());
            // A zero position (size) is sent to the server but not stored locally.
            if (state.size != 0)
                activity.mVideoDao.saveVideoRecord(state);

            // The score is recorded only when isMiPost, isShareCircle and classInfo.teacher are
            // all false and obtainScore is zero or less.
            if (!activity.isMiPost && !activity.isShareCircle &&
                !activity.classInfo.teacher && activity.mResBean.obtainScore <= 0)
            {
                activity.mResCache.updateObtainScore(activity.mResBean.resId, activity.mResBean.score);
            }
        }
        else
        {
            activity.handleResultCode(resp.getResultCode());
        }
    }
}
