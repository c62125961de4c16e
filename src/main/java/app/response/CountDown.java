/*
 * Reads count_down from the body, keeping 60 when the key is absent or not a number.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class CountDown extends ResponseParser {

    public int countDown = 60;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        countDown = body.optInt("count_down", countDown);
    }
}
