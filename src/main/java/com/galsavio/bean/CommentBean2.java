/*
 * Serializable holder for one comment: its ids, author, text, like and reply counts, and the
 * poster's profile fields, with no behaviour beyond toString.
 */
package com.galsavio.bean;

import java.io.Serializable;

public class CommentBean2 implements Serializable {

    public String topId;// 顶级评论
    public String commentId;
    /**
     * parentId, replyId and replyToId start as "-1", not null, until assigned.
     */
    public String parentId = "-1";// 父评论
    public String replyTo;
    public String avatarUrl;
    public ResourceGroupBean author;


    public String content;
    public String createTime;
    public int likeCount;
    public int replyCount;

    public String replyId = "-1";// 回复id
    public String replyToId = "-1";// replyTo的id
    public String userId;
    public String fullName;// 全名
    public String imageUrl;
    public String classId;
    public String roleName;
    public String clazzName;
    public String schoolName;

    @Override
    public String toString() {
        // Prints only userId and fullName, under the label CommentBean.
        return "CommentBean{" +
                "userId='" + userId + '\'' +
                ", fullName='" + fullName + '\'' +
                '}';
    }
}
