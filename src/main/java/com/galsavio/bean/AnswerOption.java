package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A member in a gift or bean ranking (RankListResponse, UserRankResponse), a receiver of a bean
 * pack (TaskPackResponse), or a member with the gift types he received.
 */
public class AnswerOption implements Serializable {
    public String userId;
    public String fullName;
    public String avatarUrl;
    /** Position in the ranking as text; "0" when not ranked. */
    public String ranking;
    public int giftCount;
    /** Beans the received gifts are worth. */
    public int beanCount;
    /** Beans taken from a bean pack. */
    public int getBean;
    /** The one who took the most of the pack. */
    public boolean best;
    public String createTime;
    public ArrayList<String> receivedTypes;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
