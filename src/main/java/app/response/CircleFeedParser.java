/*
 * Parses a feed response holding two required arrays, circles and circle_posts, into lists of
 * CircleBean and PostBean. parseBody creates both lists afresh and fills them in array order. Each
 * item parser receives its index, so only the first entry of each list is flagged isFirst. Posts
 * carry their attachments, each turned into an UploadTask by parseAttachment, and boolean fields
 * come from string flags where only Y maps to true.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UploadTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：圈子相关列表解析
 */
public class CircleFeedParser extends ResponseParser {
    /**
     * Flag value read as true; any other value, including the empty string from a missing key,
     * parses as false.
     */
    private static final String YES_VALUE = "Y";
    private ArrayList<CircleBean> circles;
    private ArrayList<PostBean> circlePosts;

    public ArrayList<CircleBean> getCircles() {
        return circles;
    }

    public ArrayList<PostBean> getCirclePosts() {
        return circlePosts;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray response = body.getJSONArray("circles");
        circles = new ArrayList<CircleBean>();
        circlePosts = new ArrayList<PostBean>();
        // 解析圈子列表
        for (int i = 0; i < response.length(); i++) {
            circles.add(parseCircle(response.getJSONObject(i), i));
        }
        // The second array is read only after all circles parse; a missing circle_posts key throws
        // JSONException, leaving circlePosts as the empty list created above.
        response = body.getJSONArray("circle_posts");
        // 解析圈子动态列表
        for (int i = 0; i < response.length(); i++) {
            circlePosts.add(parseCirclePost(response.getJSONObject(i), i));
        }
    }

    private CircleBean parseCircle(JSONObject response, int index) throws JSONException {
        CircleBean circle = new CircleBean();
        circle.id = response.optString("id");
        circle.name = response.optString("name");
        circle.circleType = response.optString("type");
        circle.memberCount = response.optInt("follower_count");
        circle.postCount = response.optInt("post_count");
        circle.publicFlag = response.optString("public_flag").equals(YES_VALUE);
        circle.applying = response.optString("apply_flag").equals(YES_VALUE);
        circle.followed = response.optString("follow_flag").equals(YES_VALUE);
        // Only the entry at index 0 gets isFirst; later entries are left untouched here.
        if (index == 0) {
            circle.isFirst = true;
        }
        circle.ownerName = response.optString("creater_nick_name");
        return circle;
    }

    private PostBean parseCirclePost(JSONObject response, int index) throws JSONException {
        PostBean post = new PostBean();
        post.id = response.optString("id");
        post.authorAvatar = response.optString("avatar_url");
        post.authorName = response.optString("nick_name");
        post.authorId = response.optString("user_id");
        post.publicFlag = response.optString("public_flag").equals(YES_VALUE);
        post.reviewFlag = response.optString("review_flag").equals(YES_VALUE);
        // postType and type1 both receive the type1 value through one chained assignment.
        post.postType = post.type1 = response.optString("type1");
        post.type2 = response.optString("type2");
        // content is set only when text_content is present and not JSON null; otherwise it keeps
        // the PostBean default.
        if (!response.isNull("text_content")) {
            post.content = response.getString("text_content");
        }
        post.createTime = response.optString("create_time");
        post.favoriteCount = response.optInt("favo_count");
        post.likeCount = response.optInt("like_count");
        post.commentCount = response.optInt("comment_count");
        post.awardCount = response.optInt("award_bean_count");
        post.refCount = response.optInt("ref_count");
        post.refBeanCount = response.optInt("ref_bean_count");
        // attachments is always a new list, so it is empty rather than null when the post has no
        // attachments array or an empty one.
        post.attachments = new ArrayList<UploadTask>();
        JSONArray array = response.optJSONArray("attachments");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                post.attachments.add(parseAttachment(array.getJSONObject(i)));
            }
        }
        post.title = response.optString("title");
        post.thumbnailUrl = response.optString("thumbnail_url");
        if (index == 0) {
            post.isFirst = true;
        }
        return post;
    }

    private UploadTask parseAttachment(JSONObject body) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = body.optString("id");
        task.attachmentId = body.optString("attachment_id");
        task.fileName = body.optString("name");
        task.extName = body.optString("ext_name");
        task.mimeType = body.optString("mime_type");
        task.attachmentLength = body.optInt("attachment_length");
        // content_type wins when present; otherwise the fallback is the mime_type value read
        // above. For example, mime_type image/png without content_type keeps image/png, while a
        // content_type of image/jpeg replaces it.
        task.mimeType = body.optString("content_type", task.mimeType);
        task.metaWidth = body.optInt("meta_width");
        task.metaHeight = body.optInt("meta_height");
        task.thumbnailUrl = body.optString("thumbnail_url");
        return task;
    }

}
