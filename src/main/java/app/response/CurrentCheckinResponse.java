/*
 * Reads the data object of a check-in response into three string fields, each exposed by a getter.
 * The data object is required, while each field falls back to an empty string when absent.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班当前进行中的签到（checkin/current_open）：data 对象 id、type（POINT_9 手势 / SIMPLE 一键）、points（手势）
 */
public class CurrentCheckinResponse extends ResponseParser {
    private String checkinId;
    private String checkinType;
    private String points;

    public String getCheckinId() {
        return checkinId;
    }

    public String getCheckinType() {
        return checkinType;
    }

    public String getPoints() {
        return points;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing data object throws here, before any field is assigned, so earlier values stay
        // in place.
        JSONObject data = body.getJSONObject("data");
        checkinId = data.optString("id");
        checkinType = data.optString("type");
        points = data.optString("points");
    }
}
