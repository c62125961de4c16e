/*
 * Serializable homework entry whose enabled state lives in a Y/N string flag that isEnabled reads.
 */
package com.galsavio.bean;

import java.io.Serializable;

/**
 * 作业
 */
public class Submission implements Serializable {
    /** 是--Y */
    public static final String FLAG_YES = "Y";
    /** 否--N */
    public static final String FLAG_NO = "N";

    public String courseId;
    public String title;
    public String remark;
    public String attachmentUrl;
    public String teacherName;
    public String startTime;
    public String endTime;
    public String status;
    public String className;
    /** 是否允许补交 */
    public boolean allowLate;
    /** 是否允许重新提交 */
    public boolean allowResubmit;
    public String classId;

    /** FLAG_YES:已经启用；FLAG_NO：该作业没有启用 */
    public String enabledFlag = FLAG_NO;

    public boolean isEnabled() {
        // enabledFlag must be non-null because equals is called on it; only an exact "Y" counts,
        // so the FLAG_NO default or a lowercase "y" reads as disabled.
        return enabledFlag.equals(FLAG_YES);
    }
}
