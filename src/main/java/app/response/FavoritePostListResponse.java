/*
 * Parses one page of favorited discussion posts. The top-level has_more and marker fields describe
 * paging, and each element of the data array becomes a PostBean with its attachments as UploadTask
 * objects. Results are read through the getters, and posts stays null until parseBody has run.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UploadTask;

/**
 * @de 课程讨论区解析出来的PostBean 返回对象
 */
public class FavoritePostListResponse extends ResponseParser {

    /**
     * Flags are compared to this with equals, so only an exact upper-case Y counts as true; a
     * missing or lowercase value reads as false.
     */
    private static final String YES_VALUE = "Y";

    /**
     * 存放每行的数据
     */
    private ArrayList<PostBean> posts;

    /**
     * 是否有更多
     */
    private boolean hasMore = false;

    /**
     * 存放停留位置
     */
    private String marker;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        // data must be an array; a missing or non-array value throws JSONException before any post
        // is read.
        JSONArray jsonArray = jsonObject.getJSONArray("data");
        hasMore = jsonObject.optString("has_more").equals(YES_VALUE);
        // optString yields an empty string when marker is absent, and that is what getMarker
        // returns.
        marker = jsonObject.optString("marker");

        posts = new ArrayList<PostBean>();
        for (int i = 0; i < jsonArray.length(); i++) {
            PostBean post = parsePost(jsonArray.getJSONObject(i));
            posts.add(post);
        }
    }

    private PostBean parsePost(JSONObject josn) throws JSONException {
        PostBean post = new PostBean();

        post.id = josn.optString("id");
        post.authorAvatar = josn.optString("avatar_url");
        post.authorName = josn.optString("nick_name");
        post.authorId = josn.optString("user_id");
        // type1 is stored in both postType and type1.
        post.postType = post.type1 = josn.optString("type1");
        post.type2 = josn.optString("type2");
        post.reviewFlag = josn.optString("review_flag").equals(YES_VALUE);

        // content is assigned only when text_content is present and not JSON null; otherwise it
        // keeps the PostBean's initial value.
        if (!josn.isNull("text_content")) {
            post.content = josn.optString("text_content");
        }

        post.createTime = josn.optString("create_time");
        post.favorited = josn.optString("favo_flag").equals(YES_VALUE);
        post.refBeanCount = josn.optInt("ref_bean_count");

        post.deleted = josn.optString("delete_flag").equals(YES_VALUE);

        post.attachments = new ArrayList<UploadTask>();
        // optJSONArray yields null for an absent or non-array value, which leaves attachments as
        // an empty list.
        JSONArray jsonArray = josn.optJSONArray("attachments");
        if (null != jsonArray && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                UploadTask task = parseAttachment(jsonArray.getJSONObject(i));
                post.attachments.add(task);
            }
        }

        post.title = josn.optString("title");
        post.thumbnailUrl = josn.optString("thumbnail_url");

        return post;
    }

    private UploadTask parseAttachment(JSONObject jsonObject) throws JSONException {
        UploadTask task = new UploadTask();
        task.serverId = jsonObject.optString("id");
        task.attachmentId = jsonObject.optString("attachment_id");
        task.fileName = jsonObject.optString("name");
        task.extName = jsonObject.optString("ext_name");
        task.mimeType = jsonObject.optString("mime_type");
        task.attachmentLength = jsonObject.optInt("attachment_length");

        // The attachment's content type, width and height go into description, uploadedBytes and
        // totalBytes, so readers of these tasks must use this mapping rather than the field names.
        task.description = jsonObject.optString("content_type");
        task.uploadedBytes = jsonObject.optInt("meta_width");
        task.totalBytes = jsonObject.optInt("meta_height");
        task.thumbnailUrl = jsonObject.optString("thumbnail_url");
        return task;
    }

    /**
     * @return the hasMore
     */
    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * @return the marker
     */
    public String getMarker() {
        return marker;
    }

    /**
     * @return the posts
     */
    public ArrayList<PostBean> getPosts() {
        return posts;
    }
}
