/*
 * Reads one reply from the "data" object into a new CommentBean, after letting the superclass
 * handle the body first.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.bean.CommentBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName ReplyParser
 * @Description 回复详情解析
 */
public class ReplyParser extends ResponseParser {
    public CommentBean reply;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        // A missing "data" object throws JSONException; every field inside it is optional and
        // falls back to an empty string.
        JSONObject data = body.getJSONObject("data");
        // A fresh bean is built on each call, so an earlier reply is replaced only once "data" is
        // found.
        this.reply = new CommentBean();
        reply.id = data.optString("id");
        reply.content = data.optString("content");
        reply.userId = data.optString("user_id");
        reply.nickName = data.optString("nick_name");
        reply.avatarUrl = data.optString("avatar_url");
        reply.replyUserId = data.optString("reply_user_id");
        reply.replyNickName = data.optString("reply_nick_name");
        reply.replyAvatarUrl = data.optString("reply_avatar_url");
        reply.createTime = data.optString("create_time");
        reply.replyToId1 = data.optString("reply_to_id1");
        reply.replayId = data.optString("replay_id");
        reply.postId = data.optString("post_id");
    }
}
