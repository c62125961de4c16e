package com.galsavio.bean;

import android.text.format.Formatter;

import com.galsavio.mosoteach.MTApp;

/**
 * One cache entry, with type normally one of the TYPE_ constants.
 */
public class CacheManagerBean {
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_CLAZZ_COURSE = "clazzCourse";
    public static final String TYPE_GIFT = "gift";
    /**资源类型**/
    public String type;
    /**电子书id**/
    public String bookId;
    public String clazzCourseId;
    public String bookResPath;
    public String title;
    public String coverBook;
    public String isCustom;
    public String coverCustom;
    public String privateKey;
    public boolean selectable;
    /**选中状态**/
    public boolean choice = false;
    /**总大小，资源总共大小**/
    private long totalSize;
    private String uiTotalSize;

    public CacheManagerBean(){
    }

    public CacheManagerBean(String type){
        this.type = type;
    }

    public long getTotalSize() {
        return totalSize;
    }
    /**
     * Always set the size through this setter so uiTotalSize stays in step. The text comes from
     * Android's Formatter with the app context, not from CourseResourceBean's own formatting, so the
     * two texts may differ for the same size.
     */
    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
        uiTotalSize = Formatter.formatFileSize(MTApp.getInstance(), totalSize);
    }

    public String getUiTotalSize() {
        return uiTotalSize;
    }

    @Override
    public String toString() {
        return "CacheManagerBean{" +
                "type='" + type + '\'' +
                ", bookId='" + bookId + '\'' +
                ", clazzCourseId='" + clazzCourseId + '\'' +
                ", bookResPath='" + bookResPath + '\'' +
                ", title='" + title + '\'' +
                ", coverBook='" + coverBook + '\'' +
                ", isCustom='" + isCustom + '\'' +
                ", coverCustom='" + coverCustom + '\'' +
                ", privateKey='" + privateKey + '\'' +
                ", totalSize=" + totalSize +
                ", uiTotalSize='" + uiTotalSize + '\'' +
                ", choice=" + choice +
                '}';
    }
}
