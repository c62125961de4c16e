/*
 * Sorts a list in place and keeps equal elements in their original order, since Collections.sort
 * is a stable sort. Null, empty and one-element lists are left untouched.
 */
package app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 稳定排序（归并排序）：比较结果相等的元素保持原来的先后顺序
 */
public class MergeSorter {

    public static <T> void sortList(List<T> list, Comparator<? super T> comparator) {
        if (list != null && list.size() > 1) {
            Collections.sort(list, comparator);
        }
    }
}
