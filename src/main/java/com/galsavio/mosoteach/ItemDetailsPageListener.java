package com.galsavio.mosoteach;

import android.support.v4.view.ViewPager;

/**
 * Keeps the detail screen's position on the page shown, and titles the screen with that work's
 * author.
 */
class ItemDetailsPageListener extends ViewPager.SimpleOnPageChangeListener {

    final IAStormItemDetailsActivity activity;

    ItemDetailsPageListener(IAStormItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.position = position;
        activity.titleView.setText(activity.items.get(position).startTime);
    }
}
