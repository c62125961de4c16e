/*
 * Reads team_id and team_title from the top level of a response body, defaulting to 0 and an empty
 * string when missing.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamParser extends ResponseParser {
    public String teamTitle;
    public int teamId;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        teamId = body.optInt("team_id");
        teamTitle = body.optString("team_title");
    }

}
