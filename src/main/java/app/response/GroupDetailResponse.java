/*
 * Builds a single GroupItem from the body's "data" object, taking its id and title as name; a
 * missing data object, id or title throws JSONException.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupItem;

public class GroupDetailResponse extends ResponseParser {
	public GroupItem group;

	public GroupItem getGroup() {
		return group;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {

		JSONObject data = jsonBody.getJSONObject("data");

		group = new GroupItem();
		group.id = data.getString("id");
		group.name = data.getString("title");

	}
}
