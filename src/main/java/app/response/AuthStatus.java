/*
 * Reads the available count, authentication level and phase as strings straight from the top level
 * of the body, not from a data object; absent keys give empty strings.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class AuthStatus extends ResponseParser {

    public String availableCount;

    public String authLevel;

    public String authPhase;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        availableCount = body.optString("available_count");
        authLevel = body.optString("auth_level");
        authPhase = body.optString("auth_phase");
    }
}
