/*
 * Moves a SwipeRefreshLayout's target view from fromOffset toward originalOffsetTop, shifting it
 * each frame by the difference from its current top.
 */
package com.galsavio.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RefreshOffsetAnimation extends Animation
{
    final SwipeRefreshLayout refreshLayout;

    RefreshOffsetAnimation(SwipeRefreshLayout layout)
    {
        refreshLayout = layout;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t)
    {
        int targetTop = 0;
        if (refreshLayout.fromOffset != refreshLayout.originalOffsetTop)
        {
            targetTop = (refreshLayout.fromOffset + (int) ((refreshLayout.originalOffsetTop - refreshLayout.fromOffset) * interpolatedTime));
        }
        int offset = targetTop - refreshLayout.target.getTop();
        final int currentTop = refreshLayout.target.getTop();
        // Keeps the target's top at or below 0: with a current top of 10 and a computed targetTop
        // of -5, the offset of -15 is clamped to -10.
        if (offset + currentTop < 0)
        {
            offset = 0 - currentTop;
        }
        refreshLayout.setTargetOffsetTopAndBottom(offset);
    }
}
