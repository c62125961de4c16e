package com.galsavio.bean;

import java.io.Serializable;

/**
 * A member's result in one check-in (CheckinDetailResponse).
 */
public class CheckInItem implements Serializable {
    public String userId;
    public String fullName;
    public String studentNo;
    public String avatarUrl;
    /** "Y" checked in, "N" not. */
    public String checkinFlag;
    public String checkinTime;
    public String absenceType;
    /** The student's phone reported a position, and the position was valid. */
    public boolean reportPosFlag;
    public boolean posValidFlag;
    /** Metres from the teacher; negative when unknown. */
    public int distance;
    /** The check-in itself had a valid position to measure from. */
    public boolean inRange;
    public boolean selected;
}
