/*
 * Splits a response into members who have viewed an item and those who have not, each parsed into
 * a Record with a progress count, along with the push-reminder flag and the time of the last
 * reminder.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.Record;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ReadStatusParser
 * @Description: 查看状态及进度
 * 
 */
public class ReadStatusParser extends ResponseParser {
    public static final String YES = "Y";
    public static final String NO = "N";
    private ArrayList<Record> viewed;
    private ArrayList<Record> unviewed;
    private String allowPushRemind;
    private String lastPushRemindTime;

    public ArrayList<Record> getViewed() {
        return viewed;
    }

    public ArrayList<Record> getUnviewed() {
        return unviewed;
    }

    /**
     * Only the exact value "Y" counts as allowed; null, "N" or anything else gives false.
     */
    public boolean isAllowPushRemind() {
        return YES.equals(allowPushRemind);
    }

    public String getLastPushRemindTime() {
        return lastPushRemindTime;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // Both reminder keys and both arrays ("viewed" and "unview") are required; a missing one
        // throws JSONException.
        allowPushRemind = body.getString("allow_push_remind");
        lastPushRemindTime = body.getString("last_push_remind_time");

        JSONArray array = body.getJSONArray("viewed");
        viewed = new ArrayList<Record>();
        // Both lists are created before either array is walked, so after a failure while reading
        // "unview" the viewed list is complete and unviewed is empty or partly filled.
        unviewed = new ArrayList<Record>();

        for (int i = 0; i < array.length(); i++) {
            viewed.add(parseMember((JSONObject)array.get(i)));
        }

        JSONArray unviews = body.getJSONArray("unview");
        for (int i = 0; i < unviews.length(); i++) {
            unviewed.add(parseMember((JSONObject)unviews.get(i)));
        }
    }

    private Record parseMember(JSONObject data) throws JSONException {
        Record bean = new Record();
        bean.code = data.getString("user_id");
        bean.url = data.getString("full_name");
        bean.name = data.getString("avatar_url");
        bean.remark = data.getString("student_no");
        // Progress is optional and defaults to 0, while the four other keys must be present.
        bean.count = data.optInt("progress", 0);
        return bean;
    }
}
