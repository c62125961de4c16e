/*
 * Reads is_first_submit and exposes it as the boolean firstSubmit.
 */
package app.response;

import app.api.ResponseParser;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstSubmitResponse extends ResponseParser {

    public boolean firstSubmit;

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        final String first_submit = response.optString("is_first_submit");
        // Only exactly "Y" gives true; an absent key, "N" or lowercase "y" give false.
        firstSubmit = "Y".equals(first_submit);
    }
}
