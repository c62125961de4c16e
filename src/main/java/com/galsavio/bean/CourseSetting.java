/*
 * Serializable course setting whose value setter keeps a second, derived string in step with the
 * raw value, and whose equality rests on the course id alone.
 */
package com.galsavio.bean;

import java.io.Serializable;

import app.util.DateFormatUtils;

/**
 * <b>课程设置实体类</b>
 */
public class CourseSetting implements Serializable {

    /** 是--Y */
    public static final String FLAG_YES = "Y";

    /** 否--N */
    public static final String FLAG_NO = "N";

    public String courseId;
    public String name;
    public String remark;
    public String startTime;
    public String endTime;

    public String encryptedValue;
    private String value;
    public String visibleFlag = FLAG_YES;
    public String disabledFlag = FLAG_NO;

    public boolean allowed;
    public boolean active = true;
    public boolean hidden;
    public int sortOrder;
    public boolean locked;

    public int rank = -1;

    public String getValue() {
        return value;
    }

    /**
     * This setter is the only path here that refreshes encryptedValue, through
     * DateFormatUtils.formatRelativeDateTime; assigning encryptedValue directly leaves the two
     * strings out of step.
     */
    public void setValue(String value) {
        this.value = value;
        this.encryptedValue = DateFormatUtils.formatRelativeDateTime(value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CourseSetting that = (CourseSetting) o;

        // Only courseId is compared, and it must be non-null on the receiver because equals is
        // called on it.
        return courseId.equals(that.courseId);
    }
}
