/*
 * Player error handler. It logs the what and extra codes, marks the activity as errored and closes
 * dialogs. Only while a network is connected does it act on the error type. Returning true tells
 * MediaPlayer the error was handled, so the completion listener is not called.
 */
package com.galsavio.mosoteach;

import android.media.MediaPlayer;
import android.view.View;

import app.util.BaseUtils;
import app.util.LogUtil;
import app.util.ToastUtil;

/*
 * 功能：错误监听
 */
class AttachmentPlayerErrorListener implements MediaPlayer.OnErrorListener
{
    final HWOtherAttachmentActivity activity;

    /**
     * 创建 新实例
     */
    AttachmentPlayerErrorListener(HWOtherAttachmentActivity hwOtherAttachmentActivity)
    {
        activity = hwOtherAttachmentActivity;
    }

    /**
     * 播放出错
     * 
     * @param mp MediaPlayer
     * @param what int
     * @param extra int
     * @return 已处理
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        LogUtil.error(activity.getLocalClassName(), String.format("MediaPlayerOnError(what = %s , extra = %s)", what, extra));
        // hasError also keeps AttachmentPlaybackMonitor from running its own network-error
        // cleanup.
        activity.hasError = true;
        activity.dismissDialogs();
        // Without a network only the steps above apply. MEDIA_ERROR_SERVER_DIED and any what code
        // other than the three listed also leave the page open.
        if (BaseUtils.isNetworkConnected(activity))
        {
            if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
            {
                // Unknown errors are reported as an unsupported video, and the page closes.
                ToastUtil.showResource(R.string.not_support_video);
                activity.actionText.setVisibility(View.INVISIBLE);
                activity.finish();
            }
            else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
            {
                // 什么都不做
            }
            else if (what == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
            {
                ToastUtil.showResource(R.string.service_error);
                activity.actionText.setVisibility(View.INVISIBLE);
                activity.finish();
            }
        }
        return true;
    }
}
