package com.galsavio.bean;

import java.io.Serializable;

/**
 * One entry of a user's timeline (EntityFeed).
 */
public class TimelineItem implements Serializable {
    public String id;
    public String entityType;
    public String postId;
    public String entityContent;
    public String summary;
    /** "yyyy-MM-dd HH:mm:ss". */
    public String createTime;
    public String type;
    public String typeContent;
    public String iconUrl;
    /** Set for added entries that have a detail to open. */
    public boolean addFlag;
    /** Set by TimeLineActivity on the first entry of each day. */
    public boolean showDate;
}
