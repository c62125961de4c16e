/*
 * Plain holder for chart figures (count, total, minimum, maximum, average) with ContactBean items,
 * plus paging counters and a mark count.
 */
package com.galsavio.bean;

import java.util.ArrayList;

public class ChartBean {
    public int count;
    public int total;
    public int minValue;
    public int maxValue;
    public int avgValue;
    public ArrayList<ContactBean> items;
    // Paging of the note list (NotePageResponse).
    public int page;
    public int pageCount;
    public int pageSize;
    public int rowCount;
    public int markCount;
}
