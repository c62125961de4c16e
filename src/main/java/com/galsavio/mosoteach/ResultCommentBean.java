/*
 * Holds one comment with its author, reply target, content and attachments, and nests replies in
 * the comments list to form a tree. Equality and hash code both rest on commentId alone, and
 * addReply relies on this to drop duplicates.
 */
package com.galsavio.mosoteach;

import java.util.ArrayList;

public class ResultCommentBean {

    public static final String ROLE_TEACHER = "TEACHER";
    public static final String ROLE_STUDENT = "STUDENT";

    public long createTime = 0;
    public long updateTime = 0;
    public boolean anonymous = false;
    /**
     * Defaults to "-1", so two beans whose id was never set compare equal.
     */
    public String commentId = "-1";
    public String userId = null;
    public String userName = null;
    public String avatarUrl = null;
    public String parentCommentId = null;

    public String groupId = null;
    public String replyToUserId = null;
    public String replyToUserName = null;

    public String replyToCommentId = null;
    public String content = null;
    public String imageUrl = null;
    public String rootCommentId = "-1";
    public long likeCount = 0;
    public String attachmentId = null;
    /**
     * Holds the replies to this comment, which is the child level read by the long-press and
     * keyboard handlers.
     */
    public ArrayList<ResultCommentBean> comments = new ArrayList<ResultCommentBean>();
    public long score = 0;
    public int level = 0;
    public String filePath = null;
    public String audioUrl = null;

    public void addReply(ResultCommentBean comment) {
        if (comment != null) {
            if (comments == null) {
                comments = new ArrayList<ResultCommentBean>();
            }

            // indexOf uses equals, so a reply whose commentId is already present is skipped even
            // if its other fields differ; for example, adding two beans both with id "42" keeps
            // only the first.
            if (comments.indexOf(comment) == -1) {
                comments.add(comment);
            }
        }
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("HWResultCommentBean");
        sb.append("{commentId='").append(commentId).append('\'');
        sb.append(", content='").append(content).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        // Appends the nested replies through ArrayList's toString, which prints each child with
        // this same method, recursing down the tree.
        sb.append(", comments=").append(comments);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ResultCommentBean that = (ResultCommentBean) o;

        if (commentId != null ? !commentId.equals(that.commentId) : that.commentId != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null id hashes to 0, in line with the null-equals-null case above.
        return commentId != null ? commentId.hashCode() : 0;
    }
}
