/*
 * Parses a course member list: each element of the "data" array becomes a GroupBean through
 * parseMember, and getMembers returns the list in server order. parseMember fills the raw fields
 * first, then copies several of them into the alias fields (sortKey, count, name, expValue, role)
 * that other screens read.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

public class CourseMemberListResponse extends ResponseParser {
    /** 成员列表 */
    private ArrayList<GroupBean> members;

    public ArrayList<GroupBean> getMembers() {
        return members;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray data = body.getJSONArray("data");
        members = new ArrayList<GroupBean>();
        int length = data.length();
        for (int i = 0; i < length; i++) {
            members.add(parseMember(data.getJSONObject(i)));
        }
    }

    /**
     * <p>
     * 解析成员
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private GroupBean parseMember(JSONObject data) throws JSONException {
        GroupBean item = new GroupBean();
        item.userId = data.optString("user_id");
        // The key the add-students list orders equal counts by (see CPAddStudentFragment).
        item.sortKey = item.userId;
        // Example: a flag of "Y" makes phone_number the account name. "N", any other value, or a
        // missing flag (read as an empty string) falls back to account_name.
        if (data.optString("phone_number_flag").equals("Y")) {
            item.accountName = data.optString("phone_number");
        } else {
            item.accountName = data.optString("account_name");
        }
        item.fullName = data.optString("full_name");
        item.studentNo = data.optString("student_no");
        item.avatarUrl = data.optString("avatar_url");
        item.joinTime = data.optString("join_time");
        item.clazzCourseId = data.optString("clazz_course_id");
        item.originalAvatarUrl = data.optString("original_avatar_url");
        item.readProgress = data.optInt("read_progress");
        item.ranking = data.optInt("ranking");
        item.score = data.optInt("score");
        item.performCount = data.optInt("cr_perform_count");
        // The member lists show and sort by it as the member's count.
        item.count = item.performCount;
        item.totalScore = data.optInt("cr_perform_score");
        // Roles defaults to an empty list; non-numeric entries become 0.
        item.roles = new ArrayList<Integer>();
        JSONArray roles = data.optJSONArray("roles");
        if(roles != null && roles.length() > 0) {
            for(int i = 0; i < roles.length(); i++) {
                item.roles.add(roles.optInt(i));
            }
        }
        // The member lists and details read the name, experience and role under these names.
        item.name = item.fullName;
        // expValue is a copy of score, which optInt sets to 0 when the key is absent.
        item.expValue = item.score;
        // The role level is computed last, once roles and the other fields have been filled.
        item.role = item.getRoleLevel();
        return item;
    }
}
