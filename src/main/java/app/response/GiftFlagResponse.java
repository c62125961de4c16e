/*
 * gift is true only when a "data" object exists and its "gift" string is exactly "Y"; a missing
 * data object gives false instead of an exception.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftFlagResponse extends ResponseParser
{
    public boolean gift;

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        JSONObject json = body.optJSONObject("data");
        gift=json!=null && json.optString("gift").equals("Y");
    }
}
