package com.galsavio.bean;

import java.io.Serializable;

/**
 * 下载进度状态
 */
public class TransferProgress implements Serializable {
    /** 文件名字 */
    public String name;

    /** 文件路径 */
    public String path;

    /** 文件大小 */
    public int total;

    /** 已完成的大小 */
    public int completed;

    /** 状态标识 */
    public int state;

    // A homework's appraise settings (AppraiseStatisticsResponse).
    /** "Y" when appraisal follows a plan with a quota. */
    public String appraiseFlag;
    /** "Y" once the quota is met. */
    public String quotaFlag;
    public int quota;
    public int score;
    public int resultCount;
}
