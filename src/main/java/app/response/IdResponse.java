/*
 * Extracts the "id" string from the body's "rows" object; a missing rows object throws, while a
 * missing id leaves an empty string.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class IdResponse extends ResponseParser {

	public String id;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		id = jsonBody.getJSONObject("rows").optString("id");
	}

}
