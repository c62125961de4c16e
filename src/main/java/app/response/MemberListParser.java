/*
 * Builds the course member list from the "rows" array, one GroupBean per element carrying the
 * user's identity, student number, avatar, join time and a list of integer roles.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: MemberListParser
 * @Description: 课程成员列表解析
 * 
 */
public class MemberListParser extends ResponseParser {
    public ArrayList<GroupBean> members;

    public ArrayList<GroupBean> getMembers() {
        return members;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // Unlike the optional member keys below, a missing "rows" array throws JSONException.
        JSONArray data = body.getJSONArray("rows");
        members = new ArrayList<GroupBean>();
        for (int i = 0, size = data.length(); i < size; i++) {
            JSONObject obj = data.getJSONObject(i);
            GroupBean member = parseMember(obj);
            members.add(member);
        }
    }

    private GroupBean parseMember(JSONObject data) throws JSONException {
        GroupBean member = new GroupBean();
        member.userId = data.optString("user_id");
        member.fullName = data.optString("full_name");
        // members are listed by name
        member.sortKey = member.fullName;
        member.studentNo = data.optString("student_no");
        member.avatarUrl = data.optString("avatar_url");
        member.joinTime = data.optString("join_time");
        // Roles become an empty list when the key is absent or not an array; each element is read
        // with optInt, so a non-numeric entry turns into 0.
        JSONArray roles = data.optJSONArray("roles");
        member.roles = new ArrayList<Integer>();
        if (roles != null && roles.length() > 0) {
            for (int i = 0; i < roles.length(); i++) {
                int role = roles.optInt(i);
                member.roles.add(role);
            }
        }
        return member;
    }
}
