/*
 * Reads the required integer total_count from the body; a missing or non-numeric value makes
 * getInt throw JSONException.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class TotalCountResponse extends ResponseParser {

    /** 总数量 */
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        totalCount = body.getInt("total_count");
    }
}
