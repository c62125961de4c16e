/*
 * Reads the URL and mime type from the required rows object of a response into public fields;
 * either becomes an empty string when its key is missing.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResourceUrlParser extends ResponseParser {
    public String url;
    public String mimeType;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject rows = body.getJSONObject("rows");
        url = rows.optString("url");
        mimeType = rows.optString("mime_type");
    }

}
