/*
 * Sets hasUnreadPost from the top-level has_unread_post key, true only for exactly "Y", so a
 * missing key or any other value reads as false.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class UnreadStatusResponse extends ResponseParser {

	private static final String YES_VALUE = "Y";
	private boolean hasUnreadPost;

	public boolean getHasUnreadPost() {
		return hasUnreadPost;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {

		hasUnreadPost= jsonBody.optString("has_unread_post").equals(YES_VALUE);

	}
}
