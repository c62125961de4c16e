/*
 * Orders team entries so that any entry with ranking 0 comes after those with a nonzero ranking.
 * Null, identical or equal-ranking pairs, and pairs of two nonzero rankings, all compare as 0. For
 * example, rankings 3 and 5 keep their relative order under a stable sort.
 */
package com.galsavio.mosoteach;

import java.util.Comparator;

import com.galsavio.bean.GroupBean;

class RankComparator implements Comparator
{

    final HWTeamListActivity activity;
    
    RankComparator(HWTeamListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public int compare(Object object1, Object object2) {
        return compareRank((GroupBean) object1, (GroupBean) object2);
    }
    
    public int compareRank(GroupBean o1, GroupBean o2) {
        // 为空或为同一对象时直接返回
        if (o1 == null || o2 == null || o1 == o2) {
            return 0;
        }
        final int rankValue1 = o1.ranking;
        final int rankValue2 = o2.ranking;

        // 排名为 0 的排在后面
        if (rankValue1 != rankValue2) {
            if (rankValue1 == 0) {
                return 1;

            } else if (rankValue2 == 0) {
                return -1;
            }
        }

        return 0;
    }
}
