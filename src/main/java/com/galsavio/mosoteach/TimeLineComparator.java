/*
 * Orders timeline items by createTime in reverse of its natural order. A null item, the same item,
 * a missing time or two equal times all compare as 0.
 */
package com.galsavio.mosoteach;

import com.galsavio.bean.TimelineItem;
import java.util.Comparator;

class TimeLineComparator implements Comparator {

    final TimeLineActivity owner;

    TimeLineComparator(TimeLineActivity activity) {
        super();
        this.owner = activity;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((TimelineItem) o1, (TimelineItem) o2);
    }

    public int compareItems(TimelineItem bp1, TimelineItem bp2) {
        if (bp1 == null || bp2 == null || bp1 == bp2 || bp2.createTime == null || bp1.createTime == null
                || bp2.createTime.equals(bp1.createTime)) {
            return 0;
        }
        // The arguments are swapped here: when bp1's time is smaller than bp2's, the result is
        // positive and bp2 sorts first.
        return bp2.createTime.compareTo(bp1.createTime);
    }
}
