package com.galsavio.bean;

import java.io.Serializable;

/**
 * One check-in of a class as CheckinListResponse reads it: the session (open and close time,
 * how many of the members checked in, who started it) and, for a student, his own result.
 */
public class CheckInRecord implements Serializable {
    public String checkinId;
    public String openTime;
    public String closeTime;
    public int checkinCount;
    public int memberCount;
    /** The student's own check-in time, flag (Y/N) and absence type. */
    public String checkinTime;
    public String checkinFlag;
    public String absenceType;
    public String operaterId;
    public String operaterName;
    public String operaterRole;
}
