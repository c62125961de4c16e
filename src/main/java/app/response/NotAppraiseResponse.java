/*
 * Parses the list of those who have not done peer appraisal. parseBody reads the type and two
 * counters from "data", then builds one HomeWorkTeamBean per entry of not_appraise_list, each with
 * its members from parseMember. The type must be read before the teams, because parseTeam copies
 * it into each team's teamType.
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

/**
 * <p>
 * 未互评名单
 * </p>
 * 
 *
 */
public class NotAppraiseResponse extends ResponseParser implements Serializable {


    /** 类型 */
    public String type;
    /** 未互评数量 */
    public int notAppraiseCount;
    /** 未互评作业数量 */
    public int notAppraiseHwCount;
    /** 未互评分组列表 */
    public ArrayList<HomeWorkTeamBean> notAppraiseTeams;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        // Defaults: type is "MEMBER" and both counts are 0 when their keys are absent.
        type = data.optString("type", "MEMBER");
        notAppraiseCount = data.optInt("not_appraise_count", 0);
        notAppraiseHwCount = data.optInt("not_appraise_hw_count", 0);
        notAppraiseTeams = new ArrayList<HomeWorkTeamBean>();
        // A missing or JSON null list leaves notAppraiseTeams empty rather than null.
        if (!data.isNull("not_appraise_list")) {
            JSONArray dataList = data.getJSONArray("not_appraise_list");
            if (dataList.length() > 0) {
                for(int i = 0; i < dataList.length(); i++){
                    notAppraiseTeams.add(parseTeam(dataList.getJSONObject(i)));
                }
            }
        }
    }


    /**
     * <p>
     * 解析分组
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private HomeWorkTeamBean parseTeam(JSONObject data) throws JSONException {
        HomeWorkTeamBean team = new HomeWorkTeamBean();
        team.teamType = type;
        team.title = data.optString("team_title");
        team.members = new ArrayList<GroupBean>();
        // Same rule for members: an absent or null value gives an empty member list.
        if (!data.isNull("members")) {
            JSONArray members = data.getJSONArray("members");
            if (members.length() > 0) {
                for(int i = 0; i < members.length(); i++) {
                    team.members.add(parseMember(members.getJSONObject(i)));
                }
            }
        }
        return team;
    }


    /**
     * <p>
     * 解析成员
     * </p>
     * 
     * @param data
     * @return
     */
    private GroupBean parseMember(JSONObject data) {
        // Only the full name and student number are kept for each listed member.
        GroupBean item = new GroupBean();
        item.fullName = data.optString("full_name");
        item.studentNo = data.optString("student_no");
        return item;
    }
}
