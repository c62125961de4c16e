/*
 * Toggles a member's selection from the search results and then refreshes the search view.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;
import com.galsavio.bean.GroupBean;

class GiftChooseMemberSearchItemClickListener implements AdapterView.OnItemClickListener {
    final GiftChooseMemberActivity activity;

    GiftChooseMemberSearchItemClickListener(GiftChooseMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        // The position indexes displayedMembers, the filtered list, so it must match the order the
        // search view shows.
        GroupBean selected = activity.displayedMembers.get(position);
        if (selected.selected) {
            selected.selected = false;
            if (activity.selectedIds.contains(selected.userId)) {
                activity.selectedIds.remove(selected.userId);
            }
        } else {
            selected.selected = true;
            if (!activity.selectedIds.contains(selected.userId)) {
                activity.selectedIds.add(selected.userId);
            }
        }
        // Only the search view is refreshed here; the choose-all button, the next button and the
        // member adapter are not touched.
        activity.searchView.notifyChanged();
    }
}
