/*
 * Stores the raw "check_result" string; hasNewData is true only when it is exactly "Y", so null,
 * lowercase or any other value counts as no new data.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckResultResponse extends ResponseParser
{
    private String checkResult;

    public boolean hasNewData()
    {
        return "Y".equals(checkResult);
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        checkResult = body.getString("check_result");
    }
}
