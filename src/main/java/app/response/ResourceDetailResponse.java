/*
 * Runs the base parser, then copies the required "data" object of a resource detail body into a
 * CourseResourceBean, joining the optional knowledge-point array into one string. Fields are read
 * with opt methods, so absent keys give empty strings or zero.
 */
package app.response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CourseResourceBean;

public class ResourceDetailResponse extends ResponseParser {

	public CourseResourceBean resource;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		super.parseBody(jsonBody);

		resource = new CourseResourceBean();
		JSONObject data = jsonBody.getJSONObject("data");
		resource.thumbnailUrl = data.optString("thumbnail_url");
		resource.setFileName(data.optString("title"));
		resource.score = data.optInt("score");
		resource.typeCodeValue = data.optString("resource_type_code");
		resource.typeName = data.optString("resource_type_title");
		resource.groupName = data.optString("group_name");
		JSONArray arr = data.optJSONArray("kps");
		if (arr != null && arr.length() > 0) {
			// Knowledge points joined as a comma-separated list
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < arr.length(); i++) {
				sb.append(arr.getJSONObject(i).optString("kp") + ",");
			}
			// Drops the trailing comma; for kps [{kp:A},{kp:B}] the builder holds "A,B," and
			// kpList becomes "A,B". The length check above keeps the builder non-empty, so the cut
			// never goes below zero.
			String str = sb.toString().substring(0, sb.length() - 1);
			resource.kpList = str;
		}
		resource.learnRequirement = data.optString("learn_req");
        resource.mimeType = data.optString("mime_type");
        resource.extName = data.optString("ext_name");
        resource.locked = "Y".equals(data.optString("drag_allowed"));
	}

}
