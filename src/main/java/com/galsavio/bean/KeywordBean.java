package com.galsavio.bean;

/**
 * A saved search keyword (SearchKeyWordDao): what was searched, where and when.
 */
public class KeywordBean {
    public String id;
    public String courseId;
    public String entityType;
    public String keyword;
    public String lastTime;

    public KeywordBean() {
    }

    public KeywordBean(String courseId, String entityType, String keyword, String lastTime) {
        this.courseId = courseId;
        this.entityType = entityType;
        this.keyword = keyword;
        this.lastTime = lastTime;
    }
}
