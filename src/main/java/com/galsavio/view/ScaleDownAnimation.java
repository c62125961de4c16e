/*
 * Shrinks the layout's progress bar linearly from fromPercentage to 0 as the animation time runs.
 */
package com.galsavio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 刷新圈渐变消失的动画
 * 
 */
class ScaleDownAnimation extends Animation
{
    final SwipeRefreshLayout refreshLayout;

    ScaleDownAnimation(SwipeRefreshLayout layout)
    {
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Example: a fromPercentage of 0.8 at time 0.25 gives 0.6.
        float targetScale = refreshLayout.fromPercentage + (0.0f - refreshLayout.fromPercentage) * interpolatedTime;
        refreshLayout.progressBar.setProgress(targetScale);
    }
}
