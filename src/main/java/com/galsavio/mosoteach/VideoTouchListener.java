/*
 * Touch filter for the seek bar that blocks touches beyond the watched limit, so a drag cannot
 * pass it.
 */
package com.galsavio.mosoteach;

import android.view.MotionEvent;
import android.view.View;

/**
 * 视频触摸监听器
 * <p>
 * 控制进度条拖动范围，防止越过已观看进度。
 * </p>
 */
class VideoTouchListener implements View.OnTouchListener
{
    final CCResVideoActivity activity;

    VideoTouchListener(CCResVideoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // limit is the pixel x of maxWatchTo on the 0 to 1000 scale: a 600 px bar with maxWatchTo
        // 250 gives 150.
        int limit = (int) ((activity.seekBar.getWidth()) * (activity.maxWatchTo / 1000.0d));
        int x = (int) event.getX();
        if (limit <= x)
        {
            int action = event.getActionMasked();
            if (v.isPressed() && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))
            {
                // let the drag end inside the watched range
                event.setLocation(limit - 1, event.getY());
                return false;
            }
            // can't drag progress
            return true;
        }
        // Returning false lets the seek bar handle touches left of the limit normally.
        return false;
    }
}
