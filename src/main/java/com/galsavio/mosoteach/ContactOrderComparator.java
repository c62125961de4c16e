/*
 * Orders contacts by ascending getRole() value. Null items, or the same instance passed twice,
 * compare as equal.
 */
package com.galsavio.mosoteach;

import java.util.Comparator;

import com.galsavio.view.contactListView.ContactItem;

class ContactOrderComparator implements Comparator<ContactItem>  {
    final ContactActivity activity;

    ContactOrderComparator(final ContactActivity a) {
        activity = a;
    }

    @Override
    public int compare(final ContactItem o1, final ContactItem o2) {
        return compareByOrder(o1, o2);
    }

    /**
     * 根据身份排序
     */
    public int compareByOrder(final ContactItem c1, final ContactItem c2) {
        if (null != c1 && null != c2 && c1 != c2) {
            // Integer.compare cannot overflow the way subtraction can. For example, roles 1 and 2
            // give -1, so role 1 sorts first.
            return Integer.compare(c1.getRole(), c2.getRole());
        }
        return 0;
    }
}
