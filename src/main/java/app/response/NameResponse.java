/*
 * Reads the top-level name string; getString throws when name is absent, and getName returns null
 * until a parse succeeds.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class NameResponse extends ResponseParser {

    private String name;

    public String getName() {
        return name;
    }

    @Override
	public void parseBody(JSONObject body) throws JSONException {
		name = body.getString("name");
	}
}
