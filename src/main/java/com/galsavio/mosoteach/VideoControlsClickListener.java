/*
 * Click dispatcher for the video screen's controls. It covers download, back, fullscreen,
 * play/pause and opening the check-info screen, and a tap on the video area toggles the title and
 * bottom bar.
 */
package com.galsavio.mosoteach;

import android.view.View;

/**
 * 视频控件点击监听器
 * <p>
 * 处理视频播放界面各种控件的点击事件。
 * </p>
 */
class VideoControlsClickListener implements View.OnClickListener
{
    final CCResVideoActivity activity;

    VideoControlsClickListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.video_downBtn_id:
                activity.startDownloadIfAllowed();
                break;
            case R.id.title_back_id:
                activity.finish();
                break;
            case R.id.fullscreen:
            {
                // Hiding the bottom bar also hides the title.
                activity.hideTitle();
                // Fullscreen only hides the bars; a tap on the video area brings them back.
                activity.bottomLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.video_layout_id:
            {
                // The title's visibility is the single flag for both bars, and the bottom bar is
                // always set to match it.
                if (android.view.View.VISIBLE != activity.titleView.getVisibility())
                {
                    activity.showTitle();
                    activity.bottomLayout.setVisibility(View.VISIBLE);
                }
                else
                {
                    activity.hideTitle();
                    activity.bottomLayout.setVisibility(View.GONE);
                }
                break;
            }
            case R.id.pause:
            {
                // Pausing removes pending progress messages, so the seek bar stops. Starting sends
                // message 1, which restarts the per-second updates in the playback handler.
                if (activity.videoView.isPlaying())
                {
                    activity.videoView.pause();
                    activity.pause.setImageResource(R.drawable.ic_media_play);
                    activity.mVideoProgressHandler.removeMessages(1);
                }
                else
                {
                    activity.videoView.start();
                    activity.pause.setImageResource(R.drawable.ic_media_pause);
                    activity.mVideoProgressHandler.sendEmptyMessage(1);
                }
                break;
            }
            case R.id.uncheck_info_tv:
            {
                // The zoom animations are set between openCheckInfo and finish, so they apply to
                // the switch from this screen to the check-info screen.
                activity.openCheckInfo();
                activity.overridePendingTransition(R.anim.zoom_in_anim, R.anim.zoom_out_anim);
                activity.finish();
                break;
            }
            default:
                break;
        }
    }
}
