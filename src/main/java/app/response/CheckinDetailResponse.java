/*
 * Parses the detail of one check-in session: the session id and counts, the per-member rows in
 * "data", and two response-level position flags. The flags are read before the rows because
 * parseDetail consults them to mark members in range. Callers read the results through the getters
 * once parseBody has run.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CheckInItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckinDetailResponse extends ResponseParser
{
    private ArrayList<CheckInItem> details;

    private String                 checkinId;

    private int                    checkinCount;

    private int                    memberCount;
    
    
    private boolean reportPosFlag;

    private boolean posValidFlag;
    
    public int getMemberCount()
    {
        return memberCount;
    }

    public int getCheckinCount()
    {
        return checkinCount;
    }

    public String getCheckinId()
    {
        return checkinId;
    }

    public ArrayList<CheckInItem> getDetails()
    {
        return details;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        JSONArray array = body.getJSONArray("data");
        // Each flag is true only for exactly "Y"; a missing key yields an empty string and so
        // false.
        reportPosFlag = body.optString("report_pos_flag").equals("Y");
        posValidFlag = body.optString("pos_valid_flag").equals("Y");
        details = new ArrayList<CheckInItem>();
        for (int i = 0, size = array.length(); i < size; i++)
        {
            details.add(parseDetail(array.getJSONObject(i)));
        }
        checkinId = body.getString("checkin_id");
        checkinCount = body.getInt("checkin_count");
        memberCount = body.getInt("member_count");
    }

    /**
     * user_id is required and throws if missing; the other text fields default to empty strings
     * and distance to 0 when absent.
     */
    private CheckInItem parseDetail(JSONObject json) throws JSONException
    {
        CheckInItem member = new CheckInItem();
        member.userId = json.getString("user_id");
        member.fullName = json.optString("full_name");
        member.studentNo = json.optString("student_no");
        member.avatarUrl = json.optString("avatar_url");
        member.checkinFlag = json.optString("checkin_flag");
        member.checkinTime = json.optString("checkin_time");
        member.absenceType = json.optString("absence_type");
        
        member.reportPosFlag = json.optString("report_pos_flag").equals("Y");
        member.posValidFlag = json.optString("pos_valid_flag").equals("Y");
        
        member.distance = json.optInt("distance");
        
        // inRange depends on the response-level flags, not on this member's own reportPosFlag and
        // posValidFlag, so every member gets inRange true when both session flags are "Y";
        // otherwise it keeps the bean's default.
        if(reportPosFlag && posValidFlag)
            member.inRange = true;
        
        return member;
    }
}
