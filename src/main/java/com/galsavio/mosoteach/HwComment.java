package com.galsavio.mosoteach;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 作业讨论的评论：一级评论的 children 为其回复；列表的根节点带分页信息（hasMore、lastReadTimestampMs）
 */
public class HwComment implements Serializable {
    public String id;
    public String userId;
    public String fullName;
    public String avatarUrl;
    public String resultId;
    public String parentId;
    public String refAvatarUrl;
    public String refFullName;
    public String refUserId;
    public String content;
    public String commenter;
    public String level1Id;
    public String createTime;
    public String iLike;
    public String likeScore;
    public int likeCount;
    public long timestampMs;
    public long lastReadTimestampMs;
    public long lastChildTimestampMs;
    public boolean hasMore;
    public ArrayList<HwComment> children = new ArrayList<HwComment>();
}
