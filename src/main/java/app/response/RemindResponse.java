/*
 * Reads reminder state for an activity: push-remind permission and last push time, plan and
 * lifecycle times, and two user lists split into attended and unattended. Each user entry is built
 * by parseUser. getFormattedPlanEndTime passes the raw plan_end_time text to
 * DateFormatUtils.formatChineseDateTime.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import app.util.DateFormatUtils;
import com.galsavio.bean.Record;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemindResponse extends ResponseParser {

    private ArrayList<Record> attendedUsers;

    public String planEndTime;

    private ArrayList<Record> unattendedUsers;

    public String createTime;

    public String startTime;

    public String endTime;

    public String startAppraiseTime;

    private String allowPushRemind;

    public String autoEnd;

    private String lastPushRemindTime;

    public static final String YES = "Y";
    public static final String NO = "N";

    public String getFormattedPlanEndTime() {
        return DateFormatUtils.formatChineseDateTime(planEndTime);
    }

    public ArrayList<Record> getAttendedUsers() {
        return attendedUsers;
    }

    public ArrayList<Record> getUnattendedUsers() {
        return unattendedUsers;
    }

    /**
     * True only for exactly "Y"; "N", an empty string or lowercase "y" give false.
     */
    public boolean isAllowPushRemind() {
        return YES.equals(allowPushRemind);
    }

    public String getLastPushRemindTime() {
        return lastPushRemindTime;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // allow_push_remind and last_push_remind_time are required and read first, so a missing
        // one throws before either user list is created.
        allowPushRemind = response.getString("allow_push_remind");
        lastPushRemindTime = response.getString("last_push_remind_time");
        planEndTime = response.optString("plan_end_time");
        // Both lists are created before the arrays are checked, so an absent or JSON-null attended
        // or unattend key yields an empty list, not null.
        attendedUsers = new ArrayList<Record>();
        unattendedUsers = new ArrayList<Record>();
        JSONArray array ;
        if(!response.isNull("attended")){
            array = response.getJSONArray("attended");
            for(int i=0; i< array.length();i++){
                // The cast requires each element to be a JSON object; any other element type
                // throws ClassCastException.
                Record record = parseUser((JSONObject)array.get(i));
                attendedUsers.add(record);
            }
        }
        if(!response.isNull("unattend")){
            array = response.getJSONArray("unattend");
            for(int i=0; i< array.length();i++){
                Record record = parseUser((JSONObject)array.get(i));
                unattendedUsers.add(record);
            }
        }

        autoEnd = response.optString("auto_end");
        createTime = response.optString("create_time");
        startTime = response.optString("start_time");
        endTime = response.optString("end_time");
        startAppraiseTime = response.optString("start_appraise_time");

    }

    /**
     * Each user field is required and stored by position: user_id in name, full_name in url,
     * avatar_url in code and student_no in remark.
     */
    private Record parseUser(JSONObject data) throws JSONException {
        Record user = new Record();
        user.name = data.getString("user_id");
        user.url = data.getString("full_name");
        user.code = data.getString("avatar_url");
        user.remark = data.getString("student_no");
        return user;
    }
}
