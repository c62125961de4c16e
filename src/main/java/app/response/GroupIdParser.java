/*
 * Reads the required group_id string from the top level of a response body; a missing key throws
 * JSONException and leaves groupId null.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIdParser extends ResponseParser {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        groupId = body.getString("group_id");
    }

}
