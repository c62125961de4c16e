/*
 * flag becomes true only when the "data" string is exactly "Y". A null body leaves it false, while
 * a body without "data" throws JSONException.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchResponse extends ResponseParser
{
    private boolean flag = false;

    public boolean getFlag()
    {
        return flag;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        if (body != null)
        {
            String data = body.getString("data");
            flag = "Y".equals(data);
        }
    }
}
