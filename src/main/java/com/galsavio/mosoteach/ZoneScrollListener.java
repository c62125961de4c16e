/*
 * Shows the title bar once the zone scroll view has scrolled down at least the dip_40 dimension,
 * and hides the bar above that point.
 */
package com.galsavio.mosoteach;

import android.view.View;

import com.galsavio.view.MyScrollView;

class ZoneScrollListener implements MyScrollView.ScrollListener {

    final UserZoneActivity activity;

    ZoneScrollListener(UserZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int x, int y, int oldX, int oldY) {
        // The view's current scrollY is read rather than the y argument passed to onScroll.
        if (activity.scrollView.getScrollY() >= activity.getResources().getDimensionPixelSize(
                R.dimen.dip_40)) {
            activity.findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        } else {
            activity.findViewById(R.id.title_bar).setVisibility(View.GONE);
        }
    }
}
