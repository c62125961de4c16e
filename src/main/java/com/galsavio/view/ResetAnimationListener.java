/*
 * Sets the layout's currentTargetOffsetTop to 0 when the animation ends; the qualified super call
 * gives the inner base class its layout.
 */
package com.galsavio.view;

import android.view.animation.Animation;

class ResetAnimationListener extends SwipeRefreshLayout.BaseAnimationListener
{
    final SwipeRefreshLayout refreshLayout;

    ResetAnimationListener(SwipeRefreshLayout layout)
    {
        layout.super();
        refreshLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        refreshLayout.currentTargetOffsetTop = 0;
    }
}
