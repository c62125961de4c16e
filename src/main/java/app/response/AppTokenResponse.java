/*
 * Reads app_token from the top level of the body after the parent parse, leaving an empty string
 * when the key is absent.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class AppTokenResponse extends ResponseParser {

    public String appToken;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        this.appToken = body.optString("app_token");
    }
}
