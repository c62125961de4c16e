/*
 * Expands or collapses a group when its row is tapped in the resource sort list. It inserts the
 * group's resources into listItems or removes them, then hands the list back to the adapter to
 * refresh.
 */
package com.galsavio.mosoteach;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.CourseResourceBean;

class ResourceSortItemClickListener implements AdapterView.OnItemClickListener {

    final ResourceSortActivity activity;

    ResourceSortItemClickListener(ResourceSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pos = position - activity.dragListView.getHeaderViewsCount();
        Object o = activity.resourceAdapter.getItem(pos);
        // Resource rows, and positions that yield no item, do nothing.
        if (o != null && !(o instanceof CourseResourceBean)) {
            // 点击的是组,展开或收起
            NamedItemBean bean = (NamedItemBean) o;
            ArrayList<CourseResourceBean> subList = activity.groupItems.get(bean.name);
            int index = activity.groups.indexOf(bean);
            // selected marks an expanded group, and both the tapped bean and its entry in groups
            // are updated. removeAll drops every occurrence of the group's resources from
            // listItems.
            if (bean.selected) {
                activity.listItems.removeAll(subList);
                bean.selected = false;
                activity.groups.get(index).selected = false;
            } else {
                activity.listItems.addAll(position, subList);
                bean.selected = true;
                activity.groups.get(index).selected = true;
            }

            activity.resourceAdapter.setItemsAndRefresh(activity.listItems);
        }
    }
}
