/*
 * Serializable record of a circle post: author and circle, title and text, images and attachments,
 * counters, and per-viewer flags such as liked, favorited and followed. Equality is by id alone
 * and needs this bean's id to be set. The constants are string codes for what a post carries, for
 * flagging reasons, for post versus comment, and for notice kinds, each explained beside it.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 帖子信息
 */
public class PostBean implements Serializable {

    /**
     * Default of postType; no other value is assigned in this class.
     */
    public static final String CIRCLE_POST = "CIRCLE_POST";

    /**
     * Codes for the kind of content a post holds.
     */
    public static final String BLG = "BLG"; // 日志
    public static final String RES = "RES"; // 材料
    public static final String ACT = "ACT"; // 活动
    public static final String HWR = "HWR"; // 作业批改
    public static final String QUIZ = "QUIZ"; // 试卷
    public static final String STROM = "STROM"; // 头脑风暴
    public static final String VOTE = "VOTE"; // 投票
    public static final String HOMEWORK = "HOMEWORK"; // 作业
    /**
     * Reason codes, from a rule violation to other.
     */
    public static final String IP = "IP"; // 违规
    public static final String PORN = "PORN"; // 色情
    public static final String LAW = "LAW"; // 违法
    public static final String TRASH = "TRASH"; // 垃圾
    public static final String OTHER = "OTHER"; // 其他

    public static final String POST = "POST";
    public static final String COMMENT = "COMMENT";

    /**
     * Notice kinds about activity on posts and about follow requests.
     */
    public static final String POST_COMMENTED = "POST_COMMENTED"; // 有人评论了帖子
    public static final String COMMENT_REPLIED = "COMMENT_REPLIED"; // 有人回复了评论
    public static final String POST_REFED = "POST_REFED"; // 有人转发了帖子
    public static final String POST_LIKED = "POST_LIKED"; // 有人喜欢了帖子
    public static final String POST_FAVOED = "POST_FAVOED"; // 有人收藏了帖子
    public static final String POST_AWARDED = "POST_AWARDED"; // 有人打赏了帖子
    public static final String APPLY_FOLLOW = "APPLY_FOLLOW"; // 申请关注你
    public static final String AGREED_FOLLOW = "AGREED_FOLLOW"; // 同意你的关注申请
    public static final String REFUSED_FOLLOW = "REFUSED_FOLLOW"; // 拒绝你的关注申请
    public static final String REMOVED_FOLLOWER = "REMOVED_FOLLOWER"; // 移除粉丝
    public static final String DELETE_CIRCLE = "DELETE_CIRCLE"; // 删除圈子

    public String postType = CIRCLE_POST;
    public String id;

    public String authorId;
    public String authorName;
    public String authorAvatar;
    public String createTime;

    public String circleId;
    public String circleName;
    public String topicId;
    public String title;
    public String content;

    public ArrayList<String> imageUrls;
    public ArrayList<UploadTask> attachments;
    public ArrayList<CircleBean> circles;
    public String lastReplyName;
    public String lastReplyId;
    public String replyTo;
    public int likeCount;
    public int commentCount;
    public int refCount;
    public int favoriteCount;
    public int awardCount;
    public int viewCount;

    public boolean selected = false;
    public boolean checked = false;

    public boolean liked;
    public boolean favorited;
    public boolean awarded;
    public boolean followed;
    public boolean top; // 是否置顶
    public boolean essential; // 是否精华
    public boolean hidden; // 是否隐藏
    public boolean locked; // 是否锁定
    public boolean anonymous; // 是否匿名
    public boolean referenced;
    public boolean publicFlag;
    public boolean deleted;
    /** The post passed review. */
    public boolean reviewFlag;
    public boolean thumbedDown;
    public boolean isFirst;
    public boolean showDate;
    /** A follow request in this notice was agreed, or handled either way. */
    public boolean agreed;
    public boolean processed;
    public boolean accessible;
    public boolean canInteract;
    public boolean clickable;
    public boolean quoteEnabled;
    public boolean tipEnabled;
    public boolean sharedToCircles;
    public boolean searchMatched;
    public int thumbDownCount;
    /** Beans it costs to quote the post. */
    public int refBeanCount;
    public int awardBeanCount;
    public String thumbnailUrl;
    public String type1;
    public String type2;
    public String refId;
    public String source;
    public String sourceId;
    public String targetName;
    public ArrayList<String> circleNames;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PostBean that = (PostBean) o;
        // This bean's id is dereferenced, so it must be set before the bean is compared; a null id
        // on the other side gives false.
        return id.equals(that.id);
    }

}
