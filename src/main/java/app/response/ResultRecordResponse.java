/*
 * Parses a result record list: each object in rows becomes a GroupBean with user id, full name and
 * creation time, in array order.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

public class ResultRecordResponse extends ResponseParser {

	public ArrayList<GroupBean> members;

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		// The list is created before rows is read, so a missing rows key throws but leaves members
		// an empty list rather than the previous one.
		members = new ArrayList<GroupBean>();
		JSONArray rows = body.getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			members.add(parseMember(rows.getJSONObject(i)));
		}
	}

	private GroupBean parseMember(JSONObject object) throws JSONException {
		GroupBean sd = new GroupBean();
		sd.userId = object.optString("user_id");
		sd.fullName = object.optString("full_name");
		// create_time is kept in createTime; avatar_url is not read here.
		sd.createTime = object.optString("create_time");
		return sd;
	}
}
