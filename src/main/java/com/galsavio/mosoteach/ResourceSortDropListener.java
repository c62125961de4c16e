/*
 * Applies a drag-and-drop move to the resource sort data, then moves the row in the adapter.
 * Moving a group reorders groups and sets groupChanged. Moving a resource reorders its own group's
 * list in groupItems, sets itemsChanged and records the group id in pendingGroups. A resource
 * dropped on a group row or into another group is rejected before the adapter is touched.
 */
package com.galsavio.mosoteach;

import com.galsavio.view.dragListView.DragSortListView;

import java.util.ArrayList;

import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.CourseResourceBean;

class ResourceSortDropListener implements DragSortListView.DropListener {

    final ResourceSortActivity activity;

    ResourceSortDropListener(ResourceSortActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        Object source;
        // Without showTmpObject, source is taken at from. For a dragged group, from is recomputed
        // from its place in listItems.
        if (activity.showTmpObject == null) {
            source = activity.listItems.get(from);
        } else {
            source = activity.showTmpObject;
            from = activity.listItems.indexOf(source);
        }

        if (from == to) {
            // 如果没有移动位置,就不需要更新什么了.
            return;
        }

        Object target = activity.listItems.get(to);

        if (source instanceof CourseResourceBean && target instanceof NamedItemBean) {
            // 源子节点不能放到目标组节点.
            return;
        }

        if (source instanceof NamedItemBean && target instanceof NamedItemBean) {
            // 设置改变标志.
            // 说明数据改变了,这里获取目标位置的组.
            int index = activity.groups.indexOf(target);
            // Removing and then inserting at the target's index puts the source where the target
            // was. For groups A, B, C, dropping A on C gives B, C, A.
            if (index != -1) {
                if (!activity.groupChanged) {
                    activity.groupChanged = true;
                }
                activity.groups.remove(source);
                activity.groups.add(index, (NamedItemBean) source);
            }
        } else if (source instanceof CourseResourceBean) {
            CourseResourceBean sourceBean = (CourseResourceBean) source;
            CourseResourceBean targetBean = (CourseResourceBean) target;

            // Only moves inside one group are applied, compared by groupId with equals.
            if (!sourceBean.groupId.equals(targetBean.groupId)) {
                // 不在同一组就不移动.
                return;
            }

            ArrayList<CourseResourceBean> tmpItems = activity.groupItems.get(sourceBean.groupId);

            // 子数据的item的顺序改变了.
            // 先获取目标位置数据是谁,在进行插入移除.
            int index = tmpItems.indexOf(targetBean);
            if (index != -1) {

                if (!activity.itemsChanged) {
                    activity.itemsChanged = true;
                }

                // pendingGroups lists each changed group only once.
                if (!activity.pendingGroups.contains(sourceBean.groupId)) {
                    activity.pendingGroups.add(sourceBean.groupId);
                }

                // 组内变化
                tmpItems.remove(sourceBean);
                tmpItems.add(index, sourceBean);
            }

        }

        // Every drop that passes the checks above reaches the adapter with the target position and
        // the moved object.
        activity.resourceAdapter.moveItem(to, source);
    }
}
