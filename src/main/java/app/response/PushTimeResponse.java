/*
 * Reads push_time from the top level of the body for getPushTime; a missing key throws.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class PushTimeResponse extends ResponseParser {
	private String pushTime;

	public String getPushTime() {
		return pushTime;
	}

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		pushTime = body.getString("push_time");
	}

}
