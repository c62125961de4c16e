/*
 * Raw Comparator that casts both arguments to GroupBean, so it can only sort lists of GroupBean;
 * any other element throws ClassCastException.
 */
package com.galsavio.mosoteach;

import com.galsavio.bean.GroupBean;

import java.util.Comparator;

class HWEditSortComparator implements Comparator {

    final HWEditActivity activity;

    HWEditSortComparator(HWEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Object left, Object right) {
        return compareMembers((GroupBean) left, (GroupBean) right);
    }

    // members with role 3 come first, otherwise ordered by sort key
    public int compareMembers(GroupBean beanA, GroupBean beanB) {
        if (beanA.role == 3) {
            // Example: roles 3 and 1 give -1. Two role-3 members, or two members of other roles,
            // compare by sortKey, which must not be null.
            return beanB.role == 3 ? beanA.sortKey.compareTo(beanB.sortKey) : -1;
        }
        return beanB.role == 3 ? 1 : beanA.sortKey.compareTo(beanB.sortKey);
    }
}
