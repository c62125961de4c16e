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
    // A quiz as it is started or resumed.
    public String interactionId;
    public String status;
    /** "S" or "E": how results are shown. */
    public String resultMode;
    public String answerType;
    public int topicCount;
    public int totalTime;
    /** Minutes; 0 means no limit. */
    public int timeLimit;
}
