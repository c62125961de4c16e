/*
 * Sets the layout's currentPercentage to 0 when the animation ends; the qualified super call gives
 * the inner base class its layout.
 */
package com.galsavio.view;

import android.view.animation.Animation;

class ScaleResetAnimationListener extends SwipeRefreshLayout.BaseAnimationListener
{
    final SwipeRefreshLayout refreshLayout;

    ScaleResetAnimationListener(SwipeRefreshLayout layout)
    {
        layout.super();
        refreshLayout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        refreshLayout.currentPercentage = 0;
    }
}
