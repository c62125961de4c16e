package com.galsavio.bean;

import java.io.Serializable;

/**
 * A member's check-in statistics in a class, as MemberListResponse reads them.
 */
public class CheckInMemberBean implements Serializable {
    public String userId;
    public String fullName;
    public String studentNo;
    public String avatarUrl;
    /** Percent of the class's check-ins the member attended. */
    public int checkinPercent;
    public int personalLeaveCount;
    public int illLeaveCount;
    public int lateCount;
    public int earlyLeaveCount;
    public int absenceCount;
}
