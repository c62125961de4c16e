/*
 * Reads the "plan_id" string of a response into the public planId field, which becomes an empty
 * string when the key is missing.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName PlanIdParser
 * @Description 返回的json只有一个plan_id时
 * 
 */
public class PlanIdParser extends ResponseParser {
    public String planId;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        planId = body.optString("plan_id");
    }
}
