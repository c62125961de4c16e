/*
 * Copies the "data" object of a message detail body into one CoursePackBean, storing each key in a
 * field of another name, such as image_url in description, entity_title in url and summary in
 * avatar.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CoursePackBean;

public class MessageDetailResponse extends ResponseParser {

	public CoursePackBean message;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		// The body must hold a data object; optJSONObject gives null otherwise and the reads below
		// would fail.
		JSONObject data = jsonBody.optJSONObject("data");

		message = new CoursePackBean();
		message.description = data.optString("image_url");
		message.remark = data.optString("entity_type");
		message.url = data.optString("entity_title");
		
		message.coverUrl = data.optString("from_user_id");
		message.packName = data.optString("from_user_name");
		message.avatar = data.optString("summary");
		
		
		message.price = data.optString("source_type");
		message.validity = data.optString("source_id");
		message.createTime = data.optString("clazz_name");
		message.expireTime = data.optString("course_name");
	}
}
