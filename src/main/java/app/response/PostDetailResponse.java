/*
 * Runs base parsing, then maps the "data" object of a single post onto a CourseResourceBean.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.bean.CourseResourceBean;
import org.json.JSONException;
import org.json.JSONObject;

public class PostDetailResponse extends ResponseParser {

    public CourseResourceBean post;


    @Override
    public void parseBody(JSONObject response) throws JSONException {
        super.parseBody(response);
        post = new CourseResourceBean();
        // Only data itself is required: the reads below use opt*, so absent strings become empty
        // and absent sizes 0. post is replaced before data is read, so a missing data object still
        // leaves an empty new bean.
        JSONObject data = response.getJSONObject("data");

        post.resId = data.optString("entity_id");
        post.extra = data.optString("content_type");
        post.avatarUrl = data.optString("avatar_url");
        // nick_name is stored in coverPath, ref_bean_count in remark and url in content; code
        // reading those bean fields gets these values.
        post.coverPath = data.optString("nick_name");
        post.remark = data.optString("ref_bean_count");
        post.setFileName(data.optString("title"));
        post.content = data.optString("url");
        post.extName = data.optString("ext_name");
        post.mimeType = data.optString("mime_type");
        post.metaWidth = data.optInt("meta_width");
        post.metaHeight = data.optInt("meta_height");

    }
}
