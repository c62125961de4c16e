/*
 * Parses one page of zone posts: marker and hasMore describe paging, and every element of the
 * required data array becomes a PostBean with its flags, types, text, circle names and
 * attachments. parseAttachment converts the attachments one by one into UploadTask objects. posts
 * is rebuilt on each parse; the loop variables are reused, but a fresh PostBean is created on each
 * pass.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.PostBean;
import com.galsavio.bean.UploadTask;

public class ZonePostListResponse extends ResponseParser {

    /**
     * Flags in this response count as true only when they equal this string exactly.
     */
    private static final String YES_FLAG = "Y";

    public ArrayList<PostBean>  posts;
    public int                  marker;
    public boolean              hasMore;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        // marker is an int here, defaulting to 0 when absent.
        marker = body.optInt("marker");
        hasMore = body.optString("has_more").equals(YES_FLAG);
        
        posts = new ArrayList<PostBean>();
        
        JSONArray postArray = body.getJSONArray("data");
        JSONObject postObject = null;
        PostBean post = null;

        for (int index1 = 0; index1 < postArray.length(); index1++) {
            postObject = postArray.getJSONObject(index1);

            post = new PostBean();
            post.id = postObject.optString("id");
            post.publicFlag = postObject.optString("public_flag").equals(YES_FLAG);
            post.reviewFlag = postObject.optString("review_flag").equals(YES_FLAG);
            // postType and type1 both receive the same type1 value.
            post.postType = post.type1 = postObject.optString("type1");
            post.type2 = postObject.optString("type2");
            // A null or missing text_content leaves content unassigned.
            if (!postObject.isNull("text_content")) {
                post.content = postObject.optString("text_content");
            }
            post.createTime = postObject.optString("create_time");

            // circleNames and attachments are always set, so a post without either gets an empty
            // list rather than null.
            post.circleNames = new ArrayList<String>();
            if (!postObject.isNull("circle_names")) {
                JSONArray circleArray = postObject.optJSONArray("circle_names");
                if (circleArray != null && circleArray.length() > 0) {
                    for(int index=0;index<circleArray.length();index++){
                        post.circleNames.add(circleArray.getString(index));
                    }
                }
            }
            
            post.attachments = new ArrayList<UploadTask>();
            JSONArray attachmentArray = postObject.optJSONArray("attachments");
            if (attachmentArray != null && attachmentArray.length() > 0) {
                JSONObject attachmentJson = null;
                for (int index2 = 0; index2 < attachmentArray.length(); index2++) {
                    attachmentJson = attachmentArray.getJSONObject(index2);
                    post.attachments.add(parseAttachment(attachmentJson));
                }
            }
            
            post.title = postObject.optString("title");
            post.thumbnailUrl = postObject.optString("thumbnail_url");
            
            posts.add(post);
        }
    }

    /**
     * Copies one attachment's fields; the width and height metadata are stored in uploadedBytes
     * and totalBytes, and content_type in description, so readers of UploadTask must use that
     * mapping.
     */
    private UploadTask parseAttachment(JSONObject attachmentObj) throws JSONException {
        UploadTask attachment = new UploadTask();
        attachment.serverId = attachmentObj.optString("id");
        attachment.attachmentId = attachmentObj.optString("attachment_id");
        attachment.fileName = attachmentObj.optString("name");
        attachment.extName = attachmentObj.optString("ext_name");
        attachment.mimeType = attachmentObj.optString("mime_type");
        attachment.attachmentLength = attachmentObj.optInt("attachment_length");
        attachment.description = attachmentObj.optString("content_type");
        attachment.uploadedBytes = attachmentObj.optInt("meta_width");
        attachment.totalBytes = attachmentObj.optInt("meta_height");
        attachment.thumbnailUrl = attachmentObj.optString("thumbnail_url");
        
        return attachment;
    }
}
