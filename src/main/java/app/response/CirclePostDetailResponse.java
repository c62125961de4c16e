/*
 * Turns a post-detail response into one PostBean. parseBody reads the "data" object field by field
 * and builds the circle and attachment lists through parseCircle and parseAttachment; getPost
 * returns the result. Yes/no flags are true only when the value is exactly "Y", so a missing flag
 * reads as an empty string and is false. Missing counts read as 0.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UploadTask;

public class CirclePostDetailResponse extends ResponseParser {

    /** 标识为“是”的取值 */
    private static final String YES = "Y";
    /** 帖子详情 */
    private PostBean post;

    public PostBean getPost() {
        return post;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        post = new PostBean();
        post.id = data.optString("id");
        post.authorAvatar = data.optString("avatar_url");
        post.authorName = data.optString("nick_name");
        post.authorId = data.optString("user_id");
        post.publicFlag = data.optString("public_flag").equals(YES);
        post.reviewFlag = data.optString("review_flag").equals(YES);
        // postType and type1 are set to the same string.
        post.postType = post.type1 = data.optString("type1");
        post.type2 = data.optString("type2");
        // Only set when the key is present and not JSON null; otherwise content keeps whatever
        // value a new PostBean starts with.
        if (!data.isNull("text_content")) {
            post.content = data.optString("text_content");
        }
        post.createTime = data.optString("create_time");
        // The name list is always created, so readers get an empty list rather than null when
        // circle_names is absent, null or empty.
        post.circleNames = new ArrayList<String>();
        if (!data.isNull("circle_names")) {
            JSONArray circleNames = data.optJSONArray("circle_names");
            if (circleNames.length() > 0) {
                post.circleNames.clear();
                for (int i = 0; i < circleNames.length(); i++) {
                    post.circleNames.add(circleNames.getString(i));
                }
            }
        }

        // As with circle names, circles is an empty list when the key is absent or null; each
        // entry goes through parseCircle in array order.
        post.circles = new ArrayList<CircleBean>();
        if (!data.isNull("circles")) {
            JSONArray circles = data.optJSONArray("circles");
            for (int i = 0; i < circles.length(); i++) {
                post.circles.add(parseCircle(circles.getJSONObject(i)));
            }
        }

        post.favoriteCount = data.optInt("favo_count");
        post.likeCount = data.optInt("like_count");
        post.commentCount = data.optInt("comment_count");
        post.awardCount = data.optInt("award_bean_count");
        post.refCount = data.optInt("ref_count");
        post.refBeanCount = data.optInt("ref_bean_count");
        // 解析附件列表
        post.attachments = new ArrayList<UploadTask>();
        // optJSONArray gives null for a missing or non-array value, and the null check turns that
        // into an empty attachment list.
        JSONArray attachments = data.optJSONArray("attachments");
        if (attachments != null && attachments.length() > 0) {
            for (int i = 0; i < attachments.length(); i++) {
                post.attachments.add(parseAttachment(attachments.getJSONObject(i)));
            }
        }
        post.title = data.optString("title");
        post.thumbnailUrl = data.optString("thumbnail_url");
        post.favorited = data.optString("favo_flag").equals(YES);
        post.liked = data.optString("like_flag").equals(YES);
        post.referenced = data.optString("ref_flag").equals(YES);
        post.awarded = data.optString("award_flag").equals(YES);
    }

    /**
     * <p>
     * 解析附件
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private UploadTask parseAttachment(JSONObject data) throws JSONException {
        // Copies one attachment's fields into an UploadTask. The meta_width and meta_height values
        // are stored in uploadedBytes and totalBytes, and content_type is stored in description.
        UploadTask item = new UploadTask();
        item.serverId = data.optString("id");
        item.attachmentId = data.optString("attachment_id");
        item.fileName = data.optString("name");
        item.extName = data.optString("ext_name");
        item.mimeType = data.optString("mime_type");
        item.attachmentLength = data.optInt("attachment_length");
        item.description = data.optString("content_type");
        item.uploadedBytes = data.optInt("meta_width");
        item.totalBytes = data.optInt("meta_height");
        item.thumbnailUrl = data.optString("thumbnail_url");
        return item;
    }

    /**
     * <p>
     * 解析圈子
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private CircleBean parseCircle(JSONObject data) throws JSONException {
        // Keeps only the name, type and public flag of a circle; public is true only for "Y".
        CircleBean circle = new CircleBean();
        circle.name = data.optString("name");
        circle.circleType = data.optString("type");
        circle.publicFlag = data.optString("public_flag").equals(YES);
        return circle;
    }
}
