/*
 * Counts the entries in the required "rows" array without parsing them, e.g. three rows give
 * rowCount 3.
 */
package app.response;

import app.api.ResponseParser;
import org.json.JSONException;
import org.json.JSONObject;

public class RowCountResponse extends ResponseParser {

    public int rowCount;

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        rowCount = response.getJSONArray("rows").length();
    }
}
