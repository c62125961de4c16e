package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment on a circle post, or a reply to one (CommentListResponse, ReplyParser).
 */
public class CommentBean implements Serializable {
    public String id;
    public String postId;
    public String content;
    public String userId;
    public String nickName;
    public String avatarUrl;
    /** The user replied to. */
    public String replyUserId;
    public String replyNickName;
    public String replyAvatarUrl;
    public String createTime;
    /** Id of the top-level comment a reply belongs to; "0" for a top-level comment. */
    public String replyToId1;
    public String replayId;
    /** Paging of the replies: where the next page starts, and whether there is one. */
    public String marker;
    public boolean hasMore;
    public ArrayList<CommentBean> replies = new ArrayList<CommentBean>();
}
