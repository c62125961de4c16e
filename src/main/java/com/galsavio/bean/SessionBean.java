package com.galsavio.bean;

import java.io.Serializable;

/**
 * Times are ints and dates are strings. duration is stored, not derived from start and end.
 */
public class SessionBean implements Serializable {
    public static final String MARK_S = "S";
    public static final String MARK_E = "E";

    public String id;
    public String title;
    public int startTime;
    public int endTime;
    public int duration;
    public String startDate;
    public String endDate;

    public boolean active;
}
