/*
 * Mutable holder for one course resource, built from its id and then filled field by field; the
 * TYPE_ constants name resource kinds, but no field here stores a kind.
 */
package com.galsavio.bean;

/**
 * 课程的各种资源，包括视频、图片等
 */
public class CourseResource {
    /** 教材，班级视频资源 */
    public static final String TYPE_BOOK_VIDEO = "bookVideo";

    /** 课程视频 */
    public static final String TYPE_CLAZZ_COURSE_VIDEO = "clazzCourseVideo";

    /** 课件 */
    public static final String TYPE_DOCUMENT = "document";

    public String resourceId;

    /** 资源的url */
    public String url;

    /** 资源的名称 */
    public String name;

    /** 资源的大小 */
    public long size;

    /** 宽和高，用于图片显示使用 */
    public int width;
    public int height;
    
    public int sort;

    /** 视频播放时间 */
    public int duration;

    /** 资源mime */
    public String mimeType;

    /** 是否已经下载 */
    public boolean downloaded;

    /** 缩略图 */
    public String thumbnailUrl;

    /**
     * The constructor sets only resourceId; every other field stays at zero, false or null until
     * assigned.
     */
    public CourseResource(String resourceId) {
        this.resourceId = resourceId;
    }
}
