/*
 * Background task that fetches the server's watch record for a video, copies its position and
 * furthest-watched values into the activity, and then starts playback. When the request fails, it
 * falls back to the activity's local record.
 */
package com.galsavio.mosoteach;

import app.api.ApiClient;
import app.response.WatchProgress;

import com.galsavio.base.BaseAsyncTask;

/**
 *	视频信息加载异步任务
 * <p>
 * 用于从服务器获取视频的观看进度信息。
 * </p>
 */
class LoadVideoInfoTask extends BaseAsyncTask
{
    final CCResVideoActivity activity;
    final String videoId;

    LoadVideoInfoTask(CCResVideoActivity activity, String videoId)
    {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        return ApiClient.getInstance().getVideoRecord(videoId);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        WatchProgress resp = (WatchProgress) result;
        if (resp.isSuccess())
        {
            // size feeds historyPosition, and downloadedSize feeds both maxWatchTo and
            // watchedSeconds; each value is cast to int.
            activity.historyPosition = (int) resp.watchProgress.size;
            activity.maxWatchTo = (int) resp.watchProgress.downloadedSize;
            activity.watchedSeconds = activity.maxWatchTo;
            activity.startPlayback();
        }
        else
        {
            if (activity.record != null)
            {
                activity.historyPosition = (int) activity.record.size;
                activity.maxWatchTo = (int) activity.record.downloadedSize;
                activity.watchedSeconds = activity.maxWatchTo;
            }
            // Playback starts on both paths; with no local record, the activity keeps its existing
            // values.
            activity.startPlayback();
        }
    }
}
