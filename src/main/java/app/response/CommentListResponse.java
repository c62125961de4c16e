/*
 * Parses a page of comments: the top-level "marker" and "has_more" describe continuation of the
 * list, and each "data" element becomes a CommentBean. A comment may carry a "level2" object with
 * its own marker, has_more flag and array of replies. Those replies are parsed one level deep and
 * added to the parent's replies list. Every comment field is optional and defaults to an empty
 * string.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CommentBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListResponse extends ResponseParser
{
    public ArrayList<CommentBean> comments;
    
    public String marker;
    
    public boolean hasMore;

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        super.parseBody(body);
        
        marker = body.optString("marker");
        // hasMore is true only for the exact string "Y"; an absent key reads as empty and so
        // false.
        hasMore = "Y".equals(body.optString("has_more"));
        
        comments = new ArrayList<CommentBean>();
        JSONArray array = body.getJSONArray("data");
        for (int i = 0; i < array.length(); i++)
        {
            CommentBean comment = parseComment(array.getJSONObject(i));
            comments.add(comment);
        }
    }

    private CommentBean parseComment(JSONObject json) throws JSONException
    {
        CommentBean comment = new CommentBean();
        comment.id = json.optString("id");
        comment.content = json.optString("content");
        comment.userId = json.optString("user_id");
        comment.nickName = json.optString("nick_name");
        comment.avatarUrl = json.optString("avatar_url");
        comment.replyUserId = json.optString("reply_user_id");
        comment.replyNickName = json.optString("reply_nick_name");
        comment.replyAvatarUrl = json.optString("reply_avatar_url");
        comment.createTime = json.optString("create_time");
        comment.replyToId1 = json.optString("reply_to_id1");
        comment.replayId = json.optString("replay_id");
        comment.postId = json.optString("post_id");
        
        // has is false only when the key is absent. A present level2 must be an object containing
        // a "data" array, or a JSONException ends the whole parse.
        if(json.has("level2"))
        {
            JSONObject jsonObj = json.getJSONObject("level2");
            comment.marker = jsonObj.optString("marker");
            comment.hasMore = "Y".equals(jsonObj.optString("has_more"));
            JSONArray array = jsonObj.getJSONArray("data");
            // Replies are built with the same field mapping as the parent but are not checked for
            // a nested level2, so deeper replies are not read.
            for(int i = 0; i < array.length(); i++)
            {
                JSONObject jsonL2 = array.getJSONObject(i);
                CommentBean l2 = new CommentBean();
                l2.id = jsonL2.optString("id");
                l2.content = jsonL2.optString("content");
                l2.userId = jsonL2.optString("user_id");
                l2.nickName = jsonL2.optString("nick_name");
                l2.avatarUrl = jsonL2.optString("avatar_url");
                l2.replyUserId = jsonL2.optString("reply_user_id");
                l2.replyNickName = jsonL2.optString("reply_nick_name");
                l2.replyAvatarUrl = jsonL2.optString("reply_avatar_url");
                l2.createTime = jsonL2.optString("create_time");
                l2.replyToId1 = jsonL2.optString("reply_to_id1");
                l2.replayId = jsonL2.optString("replay_id");
                l2.postId = jsonL2.optString("post_id");
                
                comment.replies.add(l2);
            }
        }
        
        
        return comment;
    }
}
