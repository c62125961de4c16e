/*
 * Parses a page of replies from the body's "data" object: marker and has_more give paging state,
 * and each element of the optional rows array becomes a CoursePackBean in items, an empty list
 * when there are none.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CoursePackBean;

public class ReplyListResponse extends ResponseParser {
	public int marker;
	public boolean hasMore;
	public ArrayList<CoursePackBean> items;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONObject data = jsonBody.optJSONObject("data");

		marker = data.optInt("marker");
		hasMore = data.optString("has_more").equals("Y");

		items = new ArrayList<CoursePackBean>();
		JSONArray rows = data.optJSONArray("rows");
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				items.add(parseReply(rows.getJSONObject(i)));
			}
		}
	}

	private CoursePackBean parseReply(JSONObject json) throws JSONException {
		CoursePackBean re = new CoursePackBean();
		re.id = json.optInt("id");
		re.avatar = json.optString("summary");
		re.setColor(json.optString("bg_color"));
		re.sn = json.optString("icon_url");
		// to_user_name is kept in orderNo, clazz_name in createTime and course_name in expireTime;
		// the actual create_time goes through setTitle only when present and not JSON null.
		re.orderNo = json.optString("to_user_name");
		re.createTime = json.optString("clazz_name");
		re.expireTime = json.optString("course_name");
		if (!json.isNull("create_time")) {
			re.setTitle(json.optString("create_time"));
		}
		return re;
	}
}
