/*
 * Builds one CourseResourceBean from the required data object of a resource detail response. Keys
 * read with getString, getLong or getJSONArray are mandatory and throw JSONException when missing.
 * Optional text fields are guarded by isNull or read with optString, and the knowledge point array
 * is flattened into one display string.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.bean.CourseResourceBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceDetailParser extends ResponseParser {
    private CourseResourceBean detail;

    public CourseResourceBean getDetail() {
        return detail;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        detail = new CourseResourceBean();
        detail.resId = data.getString("id");
        detail.groupId = data.getString("group_id");
        detail.groupName = data.getString("group_name");
        detail.typeCodeValue = data.getString("type_code");
        detail.typeName = data.getString("type_name");
        // Nullable text fields are set only when present and not JSON null; otherwise they keep
        // the bean's default value.
        if (!data.isNull("type_icon_url")) {
            detail.typeIconUrl = data.getString("type_icon_url");
        }
        detail.setFileLength(data.getLong("length"));
        detail.setFileName(data.getString("name"));
        if (!data.isNull("ext_name")) {
            detail.extName = data.getString("ext_name");
        }
        // A default of -1 tells an absent dimension or duration apart from a real 0.
        detail.metaWidth = data.optInt("meta_width", -1);
        detail.metaHeight = data.optInt("meta_height", -1);
        detail.metaDuration = data.optInt("meta_duration", -1);
        if (!data.isNull("thumbnail_image_url")) {
            detail.thumbnailUrl = data.getString("thumbnail_image_url");
        }
        detail.createrId = data.getString("creater_id");
        detail.createrFullName = data.optString("creater_full_name");
        detail.setCreateTime(data.getString("create_time"));
        detail.clazzCourseId = data.optString("clazz_course_id");
        detail.mimeType = data.optString("mime_type");
        detail.viewCount = data.optInt("view_count");
        detail.unviewCount = data.optInt("unview_count");
        detail.viewStatus = data.optString("view_status");
        detail.content = data.optString("content");
        detail.releaseStatus = data.optString("release_status");
        detail.releaseType = data.optString("release_type");
        detail.releaseTime = data.optString("release_time");
        detail.score = data.optInt("score");
        if (!data.isNull("learn_req")) {
            detail.learnRequirement = data.optString("learn_req");
        }
        JSONArray kps = data.getJSONArray("kps");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < kps.length(); i++) {
            // Each kps item must be a JSON object; the cast throws ClassCastException otherwise.
            JSONObject obj = (JSONObject) kps.get(i);
            sb.append(obj.optString("kp") + "，");
        }
        // Each point is appended with a trailing full-width comma, so the last character is
        // dropped: kps A and B give A，B. An empty kps array leaves kpList unset.
        if (sb.length() > 0) {
            CharSequence description = sb.subSequence(0, sb.length() - 1);
            detail.kpList = description.toString();
        }
    }

}
