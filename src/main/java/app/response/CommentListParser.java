/*
 * Parses a comment page into one ResultCommentBean that acts as a container. The outer rows object
 * carries page-level values, and its nested rows array holds first-level comments, each of which
 * may carry its own level2_list of replies. Every first-level entry becomes a bean appended to the
 * container's comments list, and every reply becomes a bean appended to its parent's comments
 * list, giving a two-level tree. Both levels read the same set of keys into the same fields. The
 * public comments field stays null until parseBody runs.
 */
package app.response;

import com.galsavio.mosoteach.ResultCommentBean;

import app.api.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListParser extends ResponseParser {
    public ResultCommentBean comments = null;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject rows = body.getJSONObject("rows");
        comments = new ResultCommentBean();
        // Page-level values: the read timestamp becomes createTime, and a has_more value of
        // exactly Y sets anonymous; anything else, including a missing key, gives false.
        comments.createTime = rows.optLong("last_read_timestamp_ms");
        comments.anonymous = "Y".equals(rows.optString("has_more"));
        // The nested array is required, so a missing rows key here throws JSONException before any
        // comment is added.
        JSONArray array = rows.getJSONArray("rows");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject hwLevel1Comment = array.getJSONObject(i);
                ResultCommentBean comment = new ResultCommentBean();
                comment.commentId = hwLevel1Comment.optString("id");
                comment.userId = hwLevel1Comment.optString("user_id");
                comment.userName = hwLevel1Comment.optString("full_name");
                comment.avatarUrl = hwLevel1Comment.optString("avatar_url");
                comment.parentCommentId = hwLevel1Comment.optString("result_id");
                comment.groupId = hwLevel1Comment.optString("parent_id");
                comment.replyToCommentId = hwLevel1Comment.optString("ref_avatar_url");
                comment.replyToUserName = hwLevel1Comment.optString("ref_full_name");
                comment.replyToUserId = hwLevel1Comment.optString("ref_user_id");
                comment.content = hwLevel1Comment.optString("content");
                comment.imageUrl = hwLevel1Comment.optString("commenter");
                comment.rootCommentId = hwLevel1Comment.optString("level1_id");
                comment.likeCount = hwLevel1Comment.optLong("timestamp_ms");
                comment.attachmentId = hwLevel1Comment.optString("create_time");
                comment.level = hwLevel1Comment.optInt("like_count");
                comment.filePath = hwLevel1Comment.optString("ilike");
                comment.audioUrl = hwLevel1Comment.optString("like_score");
                // Appended in server order, so the container list mirrors the array order.
                comments.comments.add(comment);
                // Only the last entry in the array sets the container's updateTime, so it ends up
                // holding the value read into likeCount from the final comment; with an empty
                // array updateTime is never set.
                if (i == size - 1) {
                    comments.updateTime = comment.likeCount;
                }

                // level2_list is optional; when it is absent or not an object, the comment gets no
                // replies.
                JSONObject level2_list = hwLevel1Comment.optJSONObject("level2_list");
                if (level2_list != null) {
                    // The reply list's own has_more flag is stored on the parent comment, using
                    // the same Y-only rule as at page level.
                    comment.anonymous = "Y".equals(level2_list.optString("has_more"));
                    // optJSONArray returns null when rows is missing, which skips the reply loop.
                    JSONArray level2_rows = level2_list.optJSONArray("rows");
                    if (level2_rows != null) {
                        int level2Size = level2_rows.length();
                        for (int j = 0; j < level2Size; j++) {
                            JSONObject hwLevel2Comment = level2_rows.getJSONObject(j);
                            ResultCommentBean subComment = new ResultCommentBean();
                            subComment.commentId = hwLevel2Comment.optString("id");
                            subComment.userId = hwLevel2Comment.optString("user_id");
                            subComment.userName = hwLevel2Comment.optString("full_name");
                            subComment.avatarUrl = hwLevel2Comment.optString("avatar_url");
                            subComment.parentCommentId = hwLevel2Comment.optString("result_id");
                            subComment.groupId = hwLevel2Comment.optString("parent_id");
                            subComment.replyToCommentId = hwLevel2Comment.optString("ref_avatar_url");
                            subComment.replyToUserName = hwLevel2Comment.optString("ref_full_name");
                            subComment.replyToUserId = hwLevel2Comment.optString("ref_user_id");
                            subComment.content = hwLevel2Comment.optString("content");
                            subComment.imageUrl = hwLevel2Comment.optString("commenter");
                            // Replies take level1_id from the enclosing level2_list object rather
                            // than from their own entry, so every reply in one list shares the
                            // same value.
                            subComment.rootCommentId = level2_list.optString("level1_id");
                            subComment.likeCount = hwLevel2Comment.optLong("timestamp_ms");
                            subComment.attachmentId = hwLevel2Comment.optString("create_time");
                            subComment.level = hwLevel2Comment.optInt("like_count");
                            subComment.filePath = hwLevel2Comment.optString("ilike");
                            subComment.audioUrl = hwLevel2Comment.optString("like_score");
                            comment.comments.add(subComment);
                            // As at the top level, the last reply's value read into likeCount
                            // becomes the parent's updateTime.
                            if (j == level2Size - 1) {
                                comment.updateTime = subComment.likeCount;
                            }
                        }
                    }
                }
            }
        }
    }

    private ResultCommentBean parseComment(JSONObject jHwComment) throws JSONException {
        ResultCommentBean hwComment = new ResultCommentBean();
        hwComment.createTime = jHwComment.optLong("last_read_timestamp_ms");
        hwComment.anonymous = jHwComment.optBoolean("has_more");
        hwComment.commentId = jHwComment.optString("comment_id");
        hwComment.userId = jHwComment.optString("user_id");
        hwComment.userName = jHwComment.optString("full_name");
        hwComment.avatarUrl = jHwComment.optString("avatar_url");
        hwComment.parentCommentId = jHwComment.optString("result_id");
        hwComment.groupId = jHwComment.optString("parent_id");
        hwComment.replyToCommentId = jHwComment.optString("ref_avatar_url");
        hwComment.replyToUserName = jHwComment.optString("ref_full_name");
        hwComment.replyToUserId = jHwComment.optString("ref_user_id");
        hwComment.content = jHwComment.optString("content");
        hwComment.imageUrl = jHwComment.optString("commenter");
        hwComment.rootCommentId = jHwComment.optString("level1_id");
        hwComment.likeCount = jHwComment.optInt("timestampMs");
        hwComment.attachmentId = jHwComment.optString("create_time");
        return hwComment;
    }
}
