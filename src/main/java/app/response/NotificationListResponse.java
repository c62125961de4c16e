/*
 * Parses a page of notifications from the body's "data" object into CoursePackBean items, along
 * with the marker and has_more paging values. Rows are optional, so a missing array yields an
 * empty list, while each present row is read field by field with defaults for absent keys.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CoursePackBean;

public class NotificationListResponse extends ResponseParser {
	public int marker;
	public boolean hasMore;
	public ArrayList<CoursePackBean> items;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONObject data = jsonBody.optJSONObject("data");

		marker = data.optInt("marker");
		hasMore = data.optString("has_more").equals("Y");

		JSONArray rows = data.optJSONArray("rows");

		items = new ArrayList<CoursePackBean>();
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				items.add(parseNotification(rows.getJSONObject(i)));
			}
		}
	}

	/**
	 * Flag keys become booleans by exact match, "Y" for most and "OPEN" for cc_status, so absent
	 * values read as false; create_time goes through setTitle only when present and not JSON null.
	 */
	private CoursePackBean parseNotification(JSONObject json)
			throws JSONException {
		CoursePackBean n = new CoursePackBean();
		n.id = json.optInt("id");
		n.remark = json.optString("entity_type");
		
		n.sn = json.optString("icon_url");
		n.code = json.optString("summary");
		n.setColor(json.optString("bg_color"));
		n.packName = json.optString("from_user_name");
		n.expireTime = json.optString("course_name");
		n.createTime = json.optString("clazz_name");
		if (!json.isNull("create_time")) {
			n.setTitle(json.optString("create_time"));
		}
		n.limited = json.optString("open_flag").equals("Y");
		n.suspended = json.optString("anonymous_flag").equals("Y");
		n.deleted = json.optString("cc_delete_flag").equals("Y");
		n.joined = json.optString("in_cc_flag").equals("Y");
		n.open = json.optString("cc_status").equals("OPEN");
		n.bought = json.optString("get_flag").equals("Y");
		n.maxCount = json.optInt("get_bean");
		n.status = json.optString("status");

		return n;
	}
}
