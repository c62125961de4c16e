/*
 * Holds one reader's id, avatar, name, time and chapter title, with a status string drawn from the
 * two TYPE_ constants.
 */
package com.galsavio.bean;

public class ReadStatusBean {
    public final static String TYPE_READ = "read";
    public final static String TYPE_MARK = "mark";
    public String id;
    public String avatar;
    public String name;
    public String userId;

    /**
     * @see ReadStatusBean#TYPE_READ     已阅读
     * @see ReadStatusBean#TYPE_MARK     已标注
     */
    public String status;
    public String time;

    public String chapterTitle;
}
