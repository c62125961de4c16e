/*
 * Parses the body's "data" array into GroupItem objects, each taking id and title as name, in
 * array order, and getGroups returns the result.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupItem;

public class GroupListResponse extends ResponseParser {
	private ArrayList<GroupItem> groups;

	public ArrayList<GroupItem> getGroups() {
		return groups;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		// A missing or JSON-null data key returns here before the list is made, so getGroups then
		// returns null, not an empty list.
		if (jsonBody.isNull("data")) {
			return;
		}
		JSONArray jsonArray = jsonBody.getJSONArray("data");

		groups = new ArrayList<GroupItem>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			GroupItem group = parseGroup(jsonArray.getJSONObject(i));
			groups.add(group);
		}
	}

	private GroupItem parseGroup(JSONObject json) throws JSONException {
		GroupItem group = new GroupItem();
		group.id = json.getString("id");
		group.name = json.getString("title");
		return group;
	}
}
