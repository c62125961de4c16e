/*
 * Parses a team list: each row of "rows" becomes a HomeWorkTeamBean via parseTeam. The team's
 * members come from parseMember, with an empty GroupBean appended at the end. While members are
 * parsed, notInCcCount is incremented for each one whose inCc ends up false, giving one tally
 * across all teams of the response.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;

/**
 * <p>
 * 分组列表
 * </p>
 * 
 *
 */
public class ManagerTeamListResponse extends ResponseParser {

    public ArrayList<HomeWorkTeamBean> teams;
    /**
     * Not reset by parseBody, so parsing a second body on the same object adds to the earlier
     * tally.
     */
    public int notInCcCount;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray rows = body.getJSONArray("rows");
        teams = new ArrayList<HomeWorkTeamBean>();
        for (int i = 0; i < rows.length(); i++) {
            teams.add(parseTeam(rows.getJSONObject(i)));
        }
    }

    private HomeWorkTeamBean parseTeam(JSONObject data) throws JSONException {
        HomeWorkTeamBean item = new HomeWorkTeamBean();
        item.teamId = data.optString("id");
        item.title = data.optString("title");
        item.itemOrder = data.optInt("item_order");
        item.memberCount = data.optInt("member_count");
        item.myTeam = data.optString("my_team");
        item.myAppraiseStatus = data.optString("my_appraise_status");
        item.appraiseCount = data.optInt("appraise_count");
        item.score = data.optInt("score");
        item.createType = data.optString("create_type");
        item.resultId = data.optString("result_id");
        item.createResultTime = data.optString("create_result_time");
        item.resultUpdated = data.optString("result_updated");

        // members is required; a team without it makes getJSONArray throw and aborts the whole
        // parse.
        JSONArray members = data.getJSONArray("members");
        item.members = new ArrayList<GroupBean>();
        // 末尾追加一个空成员作为占位
        for (int i = 0; i < members.length() + 1; i++) {
            if (i == members.length()) {
                item.members.add(new GroupBean());
            } else {
                item.members.add(parseMember(members.getJSONObject(i)));
            }
        }
        
        item.finishAppraise = data.optString("finish_appraise");
        item.reCommit = data.optString("re_commit");

        return item;
    }
    private GroupBean parseMember(JSONObject data) throws JSONException {
        GroupBean user = new GroupBean();
        user.userId = data.optString("user_id");
        // a team's members are moved and removed by their user ids
        user.memberId = user.userId;
        user.fullName = data.optString("full_name");
        user.avatarUrl = data.optString("avatar_url");
        user.studentNo = data.optString("student_no");
        // inCc is true only when in_cc_flag is exactly "N"; any other value or a missing flag
        // counts the member in notInCcCount.
        user.inCc = "N".equals(data.optString("in_cc_flag"));
        if (!user.inCc) {
            notInCcCount++;
        }
        return user;
    }
    
    
    
}
