/*
 * Moves the gift grid's selection to the tapped cell. The adapter records the new position, the
 * tapped cell shows its check view, that gift's detail is shown, and the previous cell's check
 * view is hidden.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import app.util.LogUtil;

class GiftListItemClickListener implements AdapterView.OnItemClickListener {
    final GiftListActivity activity;

    GiftListItemClickListener(GiftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        int curr = activity.giftAdapter.getSelectedPosition();
        // Tapping the gift that is already selected does nothing.
        if (curr != position) {
            activity.giftAdapter.setSelectedPosition(position);
            LogUtil.verbose(getClass().getSimpleName(), "this is item click pos =" + position + ", lastPosition =" + curr);
            activity.setViewVisibility(arg1.findViewById(R.id.gift_check_view), View.VISIBLE);
            GiftListActivity.callShowGiftDetail(activity, position);
            // hide the check mark of the previously selected gift
            if (curr != -1) {
                // The old cell is found by a tag equal to its position. curr is -1 when nothing
                // was selected before, and the step is skipped when no view carries the tag.
                View lastView = activity.giftGridView.findViewWithTag(curr);
                if (lastView != null) {
                    activity.setViewVisibility(lastView, View.GONE);
                }
            }
        }
    }
}
