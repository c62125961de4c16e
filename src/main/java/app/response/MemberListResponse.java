/*
 * Parses each "data" element into a CheckInMemberBean holding a member's identity and attendance
 * tallies, which getMembers exposes once parseBody has run.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CheckInMemberBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListResponse extends ResponseParser
{
    private ArrayList<CheckInMemberBean> members;

    public ArrayList<CheckInMemberBean> getMembers()
    {
        return members;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        JSONArray array = body.getJSONArray("data");
        // An empty "data" array gives an empty list, not null.
        members = new ArrayList<CheckInMemberBean>();
        for (int i = 0, size = array.length(); i < size; i++)
        {
            members.add(parseMember(array.getJSONObject(i)));
        }
    }

    /**
     * Every field is read with getString or getInt, so a row missing any key, including the avatar
     * URL, throws JSONException. The parse then stops with members only partly filled.
     */
    private CheckInMemberBean parseMember(JSONObject json) throws JSONException
    {
        CheckInMemberBean member = new CheckInMemberBean();
        member.userId = json.getString("user_id");
        member.fullName = json.getString("full_name");
        member.studentNo = json.getString("student_no");
        member.avatarUrl = json.getString("avatar_url");
        member.checkinPercent = json.getInt("checkin_percent");
        member.personalLeaveCount = json.getInt("personal_leave_count");
        member.illLeaveCount = json.getInt("ill_leave_count");
        member.lateCount = json.getInt("late_count");
        member.earlyLeaveCount = json.getInt("early_leave_count");
        member.absenceCount = json.getInt("absence_count");
        return member;
    }
}
