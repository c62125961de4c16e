/*
 * Always expands the tapped comment group and returns true. This skips the list's own expand and
 * collapse toggle, so a tap never collapses an open group.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 展开评论的二级回复列表
 *
 */
class GroupClickExpandListener implements ExpandableListView.OnGroupClickListener {

    final DynamicDetailsActivity activity;

    GroupClickExpandListener(DynamicDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        activity.commentListView.expandGroup(groupPosition);
        return true;
    }

}
