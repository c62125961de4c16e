/*
 * Parses the body's required "rows" array into HomeWorkTeamBean teams, each with its own list of
 * GroupBean members. parseBody loops over teams, parseTeam reads a team's scalar fields and then
 * its "members" array, and parseTeamMember builds each member. Scalar fields default when absent,
 * but a team without a members array throws JSONException and stops the whole parse.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;

public class TeamListResponse extends ResponseParser {
	public ArrayList<HomeWorkTeamBean> teams;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONArray jsonArray = jsonBody.getJSONArray("rows");

		teams = new ArrayList<HomeWorkTeamBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			HomeWorkTeamBean team = parseTeam(jsonArray.getJSONObject(i));
			teams.add(team);
		}
	}

	private HomeWorkTeamBean parseTeam(JSONObject json) throws JSONException {
		HomeWorkTeamBean team = new HomeWorkTeamBean();
		team.teamId = json.optString("id");
		team.title = json.optString("title");
		team.itemOrder = json.optInt("item_order");
		team.memberCount = json.optInt("member_count");
		team.myTeam = json.optString("my_team");
		team.myAppraiseStatus = json.optString("my_appraise_status");
		team.appraiseCount = json.optInt("appraise_count");
		team.score = json.optInt("score");
		team.createType = json.optString("create_type");
		team.resultId = json.optString("result_id");
		team.createResultTime = json.optString("create_result_time");
		team.resultUpdated = json.optString("result_updated");

		JSONArray jsonArray = json.getJSONArray("members");
		team.members = new ArrayList<GroupBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			GroupBean member = parseTeamMember(jsonArray.getJSONObject(i));
			team.members.add(member);
		}

		team.finishAppraise = json.optString("finish_appraise");

		// re_commit falls back to "N" when the key is missing, unlike the other strings here,
		// which fall back to empty.
		team.reCommit = json.optString("re_commit", "N");

		return team;
	}

	/**
	 * Member fields all use opt reads, so a missing name leaves both fullName and sortKey empty.
	 */
	private GroupBean parseTeamMember(JSONObject json) throws JSONException {
		GroupBean member = new GroupBean();
		member.userId = json.optString("user_id");
		member.fullName = json.optString("full_name");
		// members are listed by name
		member.sortKey = member.fullName;
		member.avatarUrl = json.optString("avatar_url");
		member.studentNo = json.optString("student_no");
		return member;
	}
}
