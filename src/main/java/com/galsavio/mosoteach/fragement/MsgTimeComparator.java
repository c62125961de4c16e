/*
 * Orders conversation rows newest first by negating Long.compare on their time.
 */
package com.galsavio.mosoteach.fragement;

import com.galsavio.bean.CourseBean;

import java.util.Comparator;

// SUPPRESS CHECKSTYLE
class MsgTimeComparator implements Comparator<CourseBean> {

    final MsgFragment fragment;

    MsgTimeComparator(MsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare (CourseBean lhs, CourseBean rhs) {
        return compareByTimeDesc(lhs, rhs);
    }

    public int compareByTimeDesc (CourseBean lhs, CourseBean rhs) {
        // For example, lhs.time 200 and rhs.time 100 give 1, negated to -1, so lhs sorts first;
        // equal times give 0.
        return Long.compare(lhs.time, rhs.time) * -1;
    }
}
