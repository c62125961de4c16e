/*
 * Reads last_sec_update_ts_s from the top of the body as a string; unlike opt reads, a missing key
 * throws JSONException.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class LastUpdateTime extends ResponseParser {

    /** 最后更新时间 */
    public String lastSecUpdateTs;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        lastSecUpdateTs = body.getString("last_sec_update_ts_s");
    }
}
