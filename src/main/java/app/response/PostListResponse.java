/*
 * Parses a page of posts. Paging and counter fields come from the top level of the response, and
 * each element of the required "data" array becomes a PostBean through parsePost, which uses
 * parseCircle and parseAttachment for nested arrays. Yes/no flags are compared against "Y", so any
 * other value, including an absent one, reads as false. Results are read through the getters after
 * parseBody; before that, posts is null.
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

public class PostListResponse extends ResponseParser {
    /**
     * Every flag in this class is true only for this exact uppercase value.
     */
    private static final String YES = "Y";
    private int unreadCount;
    private String marker;
    private boolean hasMore;
    private ArrayList<PostBean> posts;

    public int increaseBeanCount;

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getMarker() {
        return marker;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public ArrayList<PostBean> getPosts() {
        return posts;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // data is required and read first, so a missing array throws before any paging field is
        // updated.
        JSONArray array = response.getJSONArray("data");
        unreadCount = response.optInt("unread_count");
        marker = response.optString("marker");
        // optString returns an empty string for a missing key, so equals never sees null here.
        hasMore = response.optString("has_more").equals(YES);
        increaseBeanCount = response.optInt("increase_bean_count");
        posts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject data = array.getJSONObject(i);
            posts.add(parsePost(data));
        }
    }

    private PostBean parsePost(JSONObject data) throws JSONException {
        PostBean bean = new PostBean();
        bean.id = data.optString("id");
        bean.authorAvatar = data.optString("avatar_url");
        bean.authorName = data.optString("nick_name");
        bean.authorId = data.optString("user_id");
        bean.publicFlag = data.optString("public_flag").equals(YES);
        bean.reviewFlag = data.optString("review_flag").equals(YES);
        // postType and type1 both receive the type1 value.
        bean.postType = bean.type1 = data.optString("type1");
        bean.type2 = data.optString("type2");
        // isNull is true for both an absent key and an explicit JSON null, so content is left
        // unset in either case.
        if (!data.isNull("text_content"))
            bean.content = data.getString("text_content");
        bean.createTime = data.optString("create_time");
        // circleNames, circles and attachments are always created, so they are empty rather than
        // null when the response omits them.
        bean.circleNames = new ArrayList<>();
        if (!data.isNull("circle_names")) {
            JSONArray array = data.optJSONArray("circle_names");
            if (array != null && array.length()>0) {
                bean.circleNames.clear();
                for (int i = 0; i < array.length(); i++) {
                    bean.circleNames.add(array.getString(i));
                }
            }
        }
        bean.circles = new ArrayList<>();
        if (!data.isNull("circles")) {
            JSONArray array = data.optJSONArray("circles");
            if (array != null && array.length()>0) {
                bean.circles.clear();
                for (int i = 0; i < array.length(); i++) {
                    bean.circles.add(parseCircle(array.getJSONObject(i)));
                }
            }
        }
        // Counts default to 0 when absent; favo_count feeds favoriteCount and award_bean_count
        // feeds awardCount.
        bean.favoriteCount = data.optInt("favo_count");
        bean.likeCount = data.optInt("like_count");
        bean.commentCount = data.optInt("comment_count");
        bean.awardCount = data.optInt("award_bean_count");
        bean.refCount = data.optInt("ref_count");
        bean.refBeanCount = data.optInt("ref_bean_count");
        bean.attachments = new ArrayList<>();
        JSONArray array = data.optJSONArray("attachments");
        if(array!=null&&array.length()>0){
            for (int i=0; i< array.length(); i++) {
                bean.attachments.add(parseAttachment(array.getJSONObject(i)));
            }
        }
        bean.title = data.optString("title");
        bean.thumbnailUrl = data.optString("thumbnail_url");
        bean.favorited = data.optString("favo_flag").equals(YES);
        bean.liked = data.optString("like_flag").equals(YES);
        bean.referenced = data.optString("ref_flag").equals(YES);
        bean.awarded = data.optString("award_flag").equals(YES);
        return bean;
    }

    /**
     * Every field is optional here. meta_width and meta_height are stored in uploadedBytes and
     * totalBytes, and the thumbnail comes from thumbnail_url.
     */
    private UploadTask parseAttachment(JSONObject data) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = data.optString("id");
        task.attachmentId = data.optString("attachment_id");
        task.fileName = data.optString("name");
        task.extName = data.optString("ext_name");
        task.mimeType = data.optString("mime_type");
        task.attachmentLength = data.optInt("attachment_length");
        task.description = data.optString("content_type");
        task.uploadedBytes = data.optInt("meta_width");
        task.totalBytes = data.optInt("meta_height");
        task.thumbnailUrl = data.optString("thumbnail_url");
        return task;
    }

    /**
     * A circle needs no fields: a missing name or type becomes an empty string and a missing
     * public_flag gives false.
     */
    private CircleBean parseCircle(JSONObject data) throws JSONException {
        CircleBean bean = new CircleBean();
        bean.name = data.optString("name");
        bean.circleType = data.optString("type");
        bean.publicFlag = data.optString("public_flag").equals(YES);
        return bean;
    }
}
