/*
 * Reads the ontime_token string from the body; getString throws JSONException when it is missing,
 * leaving the token unset.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class OntimeTokenResponse extends ResponseParser {

	/** ontime令牌 */
	private String ontimeToken;

	public String getOntimeToken() {
		return ontimeToken;
	}

	@Override
	public void parseBody(JSONObject body) throws JSONException {
		ontimeToken = body.getString("ontime_token");
	}
}
