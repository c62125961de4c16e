/*
 * Reads the required em_pwd string from the top level of a response body; getEmPassword returns
 * null until parseBody succeeds.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class EmPasswordParser extends ResponseParser {
    private String emPassword;

    public String getEmPassword() {
        return emPassword;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        emPassword = body.getString("em_pwd");
    }

}
