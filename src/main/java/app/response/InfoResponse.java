/*
 * Runs the base parser and then copies the optional top-level "info" string; if the body is null
 * or has no info key, info is left untouched.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class InfoResponse extends ResponseParser {
	public String info;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		super.parseBody(jsonBody);

		if (jsonBody == null) {
			return;
		}
		if (jsonBody.has("info")) {
			info = jsonBody.optString("info");
		}
	}
}
