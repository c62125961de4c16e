/*
 * Parses appraisal statistics: counts of people who have not joined a team or not handed in, a
 * summary of the appraisal plan in appraiseInfo, and a list of teams with the members who have not
 * handed in. rows and its appraise_info object must be present, or parseBody throws. Each team
 * bean takes the top-level type as its teamType, which is why type is read before the list is
 * walked. notHandInList stays null when not_hand_in_list is missing or JSON null, and is an empty
 * list when the array is empty.
 */
package app.response;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;
import com.galsavio.bean.TransferProgress;

public class AppraiseStatisticsResponse extends ResponseParser implements Serializable {

    public String type;
    public int notJoinTeamCount; // 未加入小组人数
    public int notHandInCount; // 未提交作业的人数
    public TransferProgress appraiseInfo; // 评价信息
    public ArrayList<HomeWorkTeamBean> notHandInList;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject rows = body.getJSONObject("rows");
        type = rows.optString("type");
        notJoinTeamCount = rows.optInt("not_join_team_count");
        notHandInCount = rows.optInt("not_hand_in_count");

        appraiseInfo = new TransferProgress();
        JSONObject appraise = rows.getJSONObject("appraise_info");
        appraiseInfo.appraiseFlag = appraise.optString("appraise_plan_flag");
        appraiseInfo.quotaFlag = appraise.optString("meet_flag");
        appraiseInfo.quota = appraise.optInt("appraise_quota");
        appraiseInfo.score = appraise.optInt("appraise_score");
        appraiseInfo.resultCount = appraise.optInt("result_count");

        if(!rows.isNull("not_hand_in_list")) {
            notHandInList = new ArrayList<>();
            JSONArray list = rows.getJSONArray("not_hand_in_list");
            if(list.length() > 0) {
                // These holders are declared outside the loop, but each pass assigns fresh beans,
                // so no team or member object is shared between entries.
                HomeWorkTeamBean team = null;
                GroupBean member = null;
                JSONObject object = null;
                JSONArray memberAry = null;
                for(int i = 0 ; i < list.length() ; i++) {
                    object = list.getJSONObject(i);
                    team = new HomeWorkTeamBean();
                    team.teamType = type;
                    team.title = object.optString("team_title");
                    // members stays null for a team with no members key, but is an empty list for an
                    // empty array.
                    if(!object.isNull("members")) {
                        team.members = new ArrayList<>();
                        memberAry = object.getJSONArray("members");
                        for(int s = 0 ; s < memberAry.length() ; s++) {
                            JSONObject obj = memberAry.getJSONObject(s);
                            member = new GroupBean();
                            // Only full_name and student_no are read for each member; the other
                            // GroupBean fields keep their defaults.
                            member.fullName = obj.optString("full_name");
                            member.studentNo = obj.optString("student_no");
                            team.members.add(member);
                        }
                    }
                    notHandInList.add(team);
                }
            }
        }
    }
}
