/*
 * Serializable prize or interaction activity holding its type, prize name and counts, timing,
 * images, share text and a ScoreRule. type defaults to TYPE_LUCK; the STATUS_ strings are defined
 * here, but no field of this class stores a status.
 */
package com.galsavio.bean;

import java.io.Serializable;

/**
 * 抽奖活动或互动活动实体类
 */
public class LuckyActivity implements Serializable {
    /** 普通积分活动 */
    public static final String TYPE_GENERAL = "GENERAL";
    /** 幸运积分抽奖 */
    public static final String TYPE_LUCK = "LUCK";
    /** 抽奖结束 */
    public static final String STATUS_FINISH = "FINISH";
    /** 抽奖进行中 */
    public static final String STATUS_IN_PROGRESS = "IN_PRGRS";
    /** 抽奖过期 */
    public static final String STATUS_EXPIRED = "EXPIRED";

    /** 活动id */
    public int activityId;
    /** 活动类型（参照上面定义的活动类型） */
    public String type = TYPE_LUCK;
    /** 奖品名字 */
    public String prizeName;
    /** 规则实体类 */
    public ScoreRule rule;
    /** 奖项个数 */
    public int prizeCount;
    /** 活动剩余奖项 */
    public int remainCount;
    /** 活动开始时间 */
    public String startTime;
    /** 活动结束时间 */
    public String endTime;
    /** 活动描述 */
    public String description;
    /** 活动抽奖结果描述 */
    public String luckyText;
    public boolean enabled;
    /** 活动图片 */
    public String imageUrl;
    /** Banner图片 */
    public String bannerUrl;
    /** 活动分享的图片 */
    public String shareUrl;
    /** 活动标题*/
    public String title;
    /** 活动参与人数*/
    public int joinCount;
    /** 分享的内容*/
    public String shareContent;
    /** 分享的题目*/
    public String shareTitle;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LuckyActivity that = (LuckyActivity) o;

        // Equality rests on activityId alone. An unset id is 0, so two activities never given an
        // id compare equal, and differing titles or counts do not matter.
        return activityId == that.activityId;
    }
}
