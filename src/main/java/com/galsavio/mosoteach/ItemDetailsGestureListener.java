package com.galsavio.mosoteach;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * In landscape a tap on a work hides the title bar and the page's date and bottom rows, and the
 * next tap shows them again; back in portrait onConfigurationChanged shows them in any case.
 */
class ItemDetailsGestureListener extends GestureDetector.SimpleOnGestureListener {

    final IAStormItemDetailsActivity activity;

    ItemDetailsGestureListener(IAStormItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (activity.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        boolean hide = activity.titleLayout.getVisibility() == View.VISIBLE;
        int visibility = hide ? View.GONE : View.VISIBLE;
        activity.titleLayout.setVisibility(visibility);
        activity.titleLayout.startAnimation(AnimationUtils.loadAnimation(activity,
                hide ? R.anim.top_out : R.anim.top_in));
        View page = activity.itemViews.get(activity.position);
        page.findViewById(R.id.black_date_layout).setVisibility(visibility);
        page.findViewById(R.id.item_bottom_layout).setVisibility(visibility);
        activity.detailsShown = !hide;
        return true;
    }
}
