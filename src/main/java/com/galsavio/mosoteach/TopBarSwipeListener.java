/*
 * Shows or hides the title bar in landscape, based on the vertical distance of a single touch from
 * press to release. The press Y is kept in offsetX and the release Y in offsetY on the activity.
 * Only the release acts, and the touch is never consumed.
 */
package com.galsavio.mosoteach;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import app.util.LogUtil;

class TopBarSwipeListener implements View.OnTouchListener
{

    final HWResultActivityV2 activity;
    
    TopBarSwipeListener(HWResultActivityV2 activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            activity.offsetX = event.getY();
            LogUtil.verbose(activity.TAG, "startMove = " + activity.offsetX + " , endMove =" + activity.offsetY);
            break;
        case MotionEvent.ACTION_UP:
            activity.offsetY = event.getY();
            LogUtil.verbose(activity.TAG, "startMove3 = " + activity.offsetX + " , endMove3 =" + activity.offsetY);
            if (activity.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时上滑隐藏顶部标题栏，下滑显示
                if (activity.offsetX - activity.offsetY > 0) {
                    // The visibility checks keep the animation from replaying when the bar is
                    // already in the wanted state.
                    if(activity.titleLayout.getVisibility() != View.GONE){
                        activity.titleLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.top_out));
                        activity.titleLayout.setVisibility(View.GONE);
                    }
                }else{
                    if(activity.titleLayout.getVisibility() != View.VISIBLE){
                        activity.titleLayout.setVisibility(View.VISIBLE);
                        activity.titleLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplication(), R.anim.top_in));
                    }
                }
            }
            break;
        default:
            break;
        }
        return false;
    }
}
