/*
 * Stores the number of members reported as processed successfully, taking 0 when
 * success_member_count is absent or not numeric.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SuccessCountParser
 * @Description 成功处理的成员数
 * 
 */
public class SuccessCountParser extends ResponseParser {
    public int successMemberCount;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        successMemberCount = body.optInt("success_member_count", 0);
    }
}
