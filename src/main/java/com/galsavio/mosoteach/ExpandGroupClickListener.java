/*
 * Group tap handler for the comment list that only expands groups. Returning true marks the tap as
 * handled, so the list's own expand and collapse toggle does not run and a tap never collapses a
 * group.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.ExpandableListView;

class ExpandGroupClickListener implements ExpandableListView.OnGroupClickListener
{

    final HWResultActivityV2.LoadCommentsTask owner;
    
    ExpandGroupClickListener(HWResultActivityV2.LoadCommentsTask owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        owner.activity.commentListView.expandGroup(groupPosition);
        return true;
    }
}
