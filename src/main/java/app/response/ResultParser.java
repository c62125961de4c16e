/*
 * Reads a task result from the data object of a response. success is true only when get_status is
 * exactly Y, and the message, summary and bean count default to empty strings and 0.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser extends ResponseParser {
    public boolean success;
    public String message;
    public String summary;
    public int beanCount; // 获得的豆数量

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        success = data.optString("get_status").equals("Y");
        message = data.optString("finish_message");
        summary = data.optString("list_summary");
        beanCount = data.optInt("get_bean");
    }

}
