package app.response;

import com.galsavio.mosoteach.HwComment;

import app.api.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a two-level comment tree. The comments root holds first-level comments as children, and
 * each of those holds its replies as children.
 */
public class CommentListParser extends ResponseParser {
    public HwComment comments = null;

    /**
     * The outer "rows" object carries paging data and wraps a second "rows" array of first-level
     * comments; both are required. Each call replaces comments with a new root, dropping earlier
     * results.
     */
    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject rows = body.getJSONObject("rows");
        comments = new HwComment();
        comments.lastReadTimestampMs = rows.optLong("last_read_timestamp_ms");
        // hasMore is true only for an exact "Y".
        comments.hasMore = "Y".equals(rows.optString("has_more"));
        JSONArray array = rows.getJSONArray("rows");
        if (array != null) {
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject hwLevel1Comment = array.getJSONObject(i);
                HwComment comment = new HwComment();
                comment.id = hwLevel1Comment.optString("id");
                comment.userId = hwLevel1Comment.optString("user_id");
                comment.fullName = hwLevel1Comment.optString("full_name");
                comment.avatarUrl = hwLevel1Comment.optString("avatar_url");
                comment.resultId = hwLevel1Comment.optString("result_id");
                comment.parentId = hwLevel1Comment.optString("parent_id");
                comment.refAvatarUrl = hwLevel1Comment.optString("ref_avatar_url");
                comment.refFullName = hwLevel1Comment.optString("ref_full_name");
                comment.refUserId = hwLevel1Comment.optString("ref_user_id");
                comment.content = hwLevel1Comment.optString("content");
                comment.commenter = hwLevel1Comment.optString("commenter");
                comment.level1Id = hwLevel1Comment.optString("level1_id");
                comment.timestampMs = hwLevel1Comment.optLong("timestamp_ms");
                comment.createTime = hwLevel1Comment.optString("create_time");
                comment.likeCount = hwLevel1Comment.optInt("like_count");
                comment.iLike = hwLevel1Comment.optString("ilike");
                comment.likeScore = hwLevel1Comment.optString("like_score");
                comments.children.add(comment);
                // The root records the timestamp of the last comment in server order. With no
                // comments, it keeps its initial value.
                if (i == size - 1) {
                    comments.lastChildTimestampMs = comment.timestampMs;
                }

                // level2_list is optional. Without it the comment gets no replies, and its hasMore
                // keeps its initial value.
                JSONObject level2_list = hwLevel1Comment.optJSONObject("level2_list");
                if (level2_list != null) {
                    comment.hasMore = "Y".equals(level2_list.optString("has_more"));
                    JSONArray level2_rows = level2_list.optJSONArray("rows");
                    if (level2_rows != null) {
                        int level2Size = level2_rows.length();
                        for (int j = 0; j < level2Size; j++) {
                            JSONObject hwLevel2Comment = level2_rows.getJSONObject(j);
                            HwComment subComment = new HwComment();
                            subComment.id = hwLevel2Comment.optString("id");
                            subComment.userId = hwLevel2Comment.optString("user_id");
                            subComment.fullName = hwLevel2Comment.optString("full_name");
                            subComment.avatarUrl = hwLevel2Comment.optString("avatar_url");
                            subComment.resultId = hwLevel2Comment.optString("result_id");
                            subComment.parentId = hwLevel2Comment.optString("parent_id");
                            subComment.refAvatarUrl = hwLevel2Comment.optString("ref_avatar_url");
                            subComment.refFullName = hwLevel2Comment.optString("ref_full_name");
                            subComment.refUserId = hwLevel2Comment.optString("ref_user_id");
                            subComment.content = hwLevel2Comment.optString("content");
                            subComment.commenter = hwLevel2Comment.optString("commenter");
                            // Replies take level1_id from the enclosing level2_list object rather
                            // than from each reply row.
                            subComment.level1Id = level2_list.optString("level1_id");
                            subComment.timestampMs = hwLevel2Comment.optLong("timestamp_ms");
                            subComment.createTime = hwLevel2Comment.optString("create_time");
                            subComment.likeCount = hwLevel2Comment.optInt("like_count");
                            subComment.iLike = hwLevel2Comment.optString("ilike");
                            subComment.likeScore = hwLevel2Comment.optString("like_score");
                            comment.children.add(subComment);
                            // Same rule per comment: the timestamp of its last reply is stored on
                            // it.
                            if (j == level2Size - 1) {
                                comment.lastChildTimestampMs = subComment.timestampMs;
                            }
                        }
                    }
                }
            }
        }
    }

    private HwComment parseComment(JSONObject jHwComment) throws JSONException {
        HwComment hwComment = new HwComment();
        hwComment.lastReadTimestampMs = jHwComment.optLong("last_read_timestamp_ms");
        hwComment.hasMore = jHwComment.optBoolean("has_more");
        hwComment.id = jHwComment.optString("comment_id");
        hwComment.userId = jHwComment.optString("user_id");
        hwComment.fullName = jHwComment.optString("full_name");
        hwComment.avatarUrl = jHwComment.optString("avatar_url");
        hwComment.resultId = jHwComment.optString("result_id");
        hwComment.parentId = jHwComment.optString("parent_id");
        hwComment.refAvatarUrl = jHwComment.optString("ref_avatar_url");
        hwComment.refFullName = jHwComment.optString("ref_full_name");
        hwComment.refUserId = jHwComment.optString("ref_user_id");
        hwComment.content = jHwComment.optString("content");
        hwComment.commenter = jHwComment.optString("commenter");
        hwComment.level1Id = jHwComment.optString("level1_id");
        hwComment.timestampMs = jHwComment.optInt("timestampMs");
        hwComment.createTime = jHwComment.optString("create_time");
        return hwComment;
    }
}
