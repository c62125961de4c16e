/*
 * Study record with minutes, counts and a lesson list; formatDuration turns the minutes into a
 * Chinese text.
 */
package com.galsavio.bean;

import java.util.ArrayList;

/**
 * 学习记录实体类
 */
public class StudyTime {
    /*分钟为单位*/
    public int minutes;

    public String label;

    public int completedCount;

    public int totalCount;

    /** 课程列表 */
    public ArrayList<ChapterInfo> lessons;
    public int percent;
    public int markCount;
    public String coverUrl;

    /**
     * 小于60分钟时以分钟显示；否则换算为小时，余下的分钟数大于29时多算1小时
     */
    public String formatDuration() {
        if (minutes < 60) {
            return minutes + "分钟";
        } else {
            // Integer division truncates, so 89 minutes (remainder 29) gives 1小时 and 90 minutes
            // (remainder 30) gives 2小时.
            return minutes % 60 > 29 ? (minutes / 60 + 1) + "小时" : minutes / 60 + "小时";
        }
    }
}
