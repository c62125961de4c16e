/*
 * Reads one page of messages from the body's "data" object: marker and has_more describe paging,
 * and each element of the optional rows array becomes a CoursePackBean.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CoursePackBean;

public class MessageListResponse extends ResponseParser {

	public int marker;
	public boolean hasMore;
	public ArrayList<CoursePackBean> messages;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONObject data = jsonBody.optJSONObject("data");
		marker = data.optInt("marker");
		// Only an exact "Y" sets hasMore.
		hasMore = data.optString("has_more").equals("Y");

		messages = new ArrayList<CoursePackBean>();
		JSONArray rows = data.optJSONArray("rows");
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				messages.add(parseMessage(rows.optJSONObject(i)));
			}
		}
	}

	private CoursePackBean parseMessage(JSONObject json) throws JSONException {
		CoursePackBean message = new CoursePackBean();
		message.avatar = json.optString("summary");
		// The title is set only when create_time is present and not JSON null; otherwise it keeps
		// the bean's default.
		if (!json.isNull("create_time")) {
			message.setTitle(json.optString("create_time"));
		}
		return message;
	}
}
