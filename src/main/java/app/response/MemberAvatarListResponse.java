/*
 * Parses a list of members, turning each object in the rows array into a GroupBean with user id,
 * avatar URL and full name, in array order.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

public class MemberAvatarListResponse extends ResponseParser {

	public ArrayList<GroupBean> members;

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		JSONArray rows = body.getJSONArray("rows");
		// members is replaced with a new list on every call and stays empty when rows has no
		// entries; a missing rows key throws before the new list is assigned.
		members = new ArrayList<GroupBean>();
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				members.add(parseMember(rows.getJSONObject(i)));
			}
		}
	}

	private GroupBean parseMember(JSONObject object) throws JSONException {
		GroupBean sd = new GroupBean();
		sd.userId = object.optString("user_id");
		sd.avatarUrl = object.optString("avatar_url");
		sd.fullName = object.optString("full_name");
		return sd;
	}
}
