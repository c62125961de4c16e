/*
 * Serializable exam paper record carrying its timing, score, html content and lists of answer
 * indexes, attachments and shared resources. answerStatus and submitStatus both start at
 * STATUS_UNKNOWN (-1), so a paper not yet filled in reads as unknown rather than as not attended
 * (0).
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** 试卷 */
public class ExamPaper implements Serializable {
    /** 考试状态--未参加 */
    public static final int STATUS_NONE = 0;
    /** 考试状态--已参加 */
    public static final int STATUS_DONE = 1;
    /** 考试状态--未知 */
    public static final int STATUS_UNKNOWN = -1;

    /** 学生 标记--是否已提交 */
    public static final String FLAG_YES = "Y";
    /** 学生 标记--是否已提交 */
    public static final String FLAG_NO = "N";

    /** 考试状态(未参加，已参加，未知) */
    public int answerStatus = STATUS_UNKNOWN;
    /** 提交和状态标记 true:已经提交;false:未提交 */
    public boolean submitted = false;
    public String remark;
    public String title;
    public String startTime;
    public String endTime;
    public int score;
    /** 考试id */
    public String paperId;

    /** 班级id */
    public String classId;

    /**
     * These three lists are null until assigned; nothing in this class creates them.
     */
    public ArrayList<Integer> answerIndexes;
    public ArrayList<UploadTask> attachments;
    public ArrayList<InteractionTag> resources;

    public int maxScore;
    /** 考生状态 */
    public int submitStatus = STATUS_UNKNOWN;

    /** 老师评价*/
    public String comment;
    /** 试题的html内容 */
    public String content;

}
