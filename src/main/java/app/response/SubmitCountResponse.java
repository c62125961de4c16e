/*
 * Reads the remaining submission count from the top level of the reply, 0 when submit_count_left
 * is missing.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class SubmitCountResponse extends ResponseParser {

    public int submitCountLeft;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        submitCountLeft = jsonObject.optInt("submit_count_left");
    }
}
