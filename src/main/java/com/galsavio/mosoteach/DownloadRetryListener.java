/*
 * Retry button handler with the same effect as the download-confirm listener: it refetches the
 * video URL for mResBean.resId and sets MTApp.notificationsEnabled to true.
 */
package com.galsavio.mosoteach;

import android.content.DialogInterface;

/**
 * 重试监听器
 * <p>
 * 确认后重新获取视频地址。
 * </p>
 */
class DownloadRetryListener implements DialogInterface.OnClickListener
{
    final CCResVideoActivity activity;

    DownloadRetryListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        activity.fetchVideoUrl(activity.mResBean.resId);
        MTApp.notificationsEnabled = true;
    }
}
