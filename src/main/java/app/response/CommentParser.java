/*
 * Turns the "rows" object of a response into one new ResultCommentBean held in the public comment
 * field. Each value is copied with optString or optLong, so absent keys yield empty strings or 0
 * instead of errors.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.mosoteach.ResultCommentBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName CommentParser
 * @Description 返回rows的解析器
 * 
 */
public class CommentParser extends ResponseParser {

    public ResultCommentBean comment;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing "rows" object raises JSONException before comment is reassigned, so the field
        // keeps any bean from an earlier parse.
        JSONObject c = body.getJSONObject("rows");
        comment = new ResultCommentBean();
        comment.commentId = c.optString("id");
        comment.parentCommentId = c.optString("result_id");
        comment.groupId = c.optString("parent_id");
        comment.replyToUserId = c.optString("ref_user_id");
        comment.content = c.optString("content");
        comment.rootCommentId = c.optString("level1_id");
        comment.likeCount = c.optLong("timestampMs");
        comment.attachmentId = c.optString("create_time");
        comment.avatarUrl = c.optString("avatar_url");
        comment.imageUrl = c.optString("commenter");
        comment.userName = c.optString("full_name");
        comment.replyToUserName = c.optString("ref_full_name");
        comment.replyToCommentId = c.optString("ref_avatar_url");
        comment.userId = c.optString("user_id");
        comment.replyToUserId = c.optString("ref_user_id");
    }
}
