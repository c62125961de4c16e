/*
 * Serializable row that serves both for a course and for a message-list conversation. setTimeText
 * stores the raw time and derives relativeTime from it through DateFormatUtils, so the two agree
 * only when callers go through the setter. Equality is by id.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

import app.util.DateFormatUtils;

public class CourseBean implements Serializable {
    public String id;
    public String name;
    public String schoolName;
    public String teacherName;
    public String cover;
    public String term;
    public String relativeTime;
    public String createTime;
    public ArrayList<GroupBean> groups;
    public long updateTime;
    public int studentCount;
    private String timeText;
    public boolean archived;

    public boolean selected;
    // A row of the message list: a class chat, a private chat or a notice row.
    public String conversationId;
    public String entityId;
    public String createrId;
    public String emUserId;
    public String lastMessage;
    /** Time of the last message, in milliseconds. */
    public long time;
    public int unreadCount;
    public boolean read;
    public boolean pinned;
    public boolean active;
    public boolean valid;

    /**
     * timeText is private, so this setter is the only way to change it, and each call also
     * recomputes relativeTime.
     */
    public void setTimeText(String timeText) {
        this.timeText = timeText;
        relativeTime = DateFormatUtils.formatRelativeDateTime(timeText);
    }

    public String getTimeText() {
        return timeText;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        CourseBean that = (CourseBean) object;

        // A bean with no id equals nothing but itself, which the identity check above has already
        // handled.
        if (id == null)
            return false;

        return id.equals(that.id);
    }
}
