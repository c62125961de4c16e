/*
 * Prepares the resource sort list when a row is long-pressed. A resource row clears any held group
 * and turns child dragging on. A group row is kept as showTmpObject. The list collapses to the
 * groups alone, all deselected, and that group's index becomes sortMode and the list's drag
 * position. The header height given to the list adds one item height when there is an ungrouped
 * section.
 */
package com.galsavio.mosoteach;

import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.view.dragListView.DragSortListView;

class ResourceSortDragStartListener implements DragSortListView.LongClickListener {

    final ResourceSortActivity activity;

    ResourceSortDragStartListener(ResourceSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLongClick(boolean isChild, int position) {
        if (isChild) {
            // position includes header views, so it is shifted to an adapter index before lookup.
            activity.showTmpObject = activity.resourceAdapter.getItem(position
                    - activity.dragListView.getHeaderViewsCount());

            if (activity.showTmpObject != null) {
                // A resource row does not start a group move: showTmpObject is cleared and sortMode
                // is set to -1.
                if (activity.showTmpObject instanceof CourseResourceBean) {
                    activity.showTmpObject = null;
                    activity.sortMode = -1;
                    activity.dragListView.setChild(true);
                } else {
                    activity.updateListHeight();

                    // 如果是组,就可以移动
                    activity.listItems.clear();
                    for (NamedItemBean group : activity.groups) {
                        group.selected = false;
                    }

                    activity.listItems.addAll(activity.groups);

                    // listItems now holds only the groups, so sortMode is the group's index among
                    // them. Adding the header count turns it back into a list position, e.g. index
                    // 2 with one header gives 3.
                    activity.sortMode = activity.listItems.indexOf(activity.showTmpObject);

                    activity.dragListView.setCurrentPos(activity.sortMode
                            + activity.dragListView.getHeaderViewsCount());
                    // 重置分组的高度.

                    int headHeight = activity.headerView.getHeight();
                    if (activity.dragListView.hasUnGroup()) {
                        headHeight += activity.itemHeight;
                    }

                    activity.dragListView.setHeadHeight(headHeight);

                    activity.dragListView.setChild(false);
                    activity.resourceAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
