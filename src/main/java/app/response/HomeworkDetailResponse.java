/*
 * Fills one HomeWorkBean and a set of top-level fields from the "rows" object of a homework detail
 * body. Only the rows object is required; every field is read with optString or optInt, so absent
 * keys yield empty strings or zero instead of exceptions.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.HomeWorkBean;
import com.galsavio.bean.HomeWorkSubmitBean;
import com.galsavio.bean.HomeWorkTeamBean;

public class HomeworkDetailResponse extends ResponseParser {
	public HomeWorkBean homework;

	public String allowComment;
	public String allowChangeTeam;
	public String createrId;
	public int joinCount;
	public String lastUpdateTime;
	public int pushRemindCount;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		// The nested team and currentSubmit beans are created before any reading so callers can
		// dereference them; currentSubmit is only allocated here and receives no values from this
		// body.
		homework = new HomeWorkBean();
		homework.team = new HomeWorkTeamBean();
		homework.currentSubmit = new HomeWorkSubmitBean();

		JSONObject rows = jsonBody.getJSONObject("rows");

		allowComment = rows.optString("allow_comment");
		allowChangeTeam = rows.optString("allow_change_team");
		createrId = rows.optString("creater_id");
		joinCount = rows.optInt("join_count");
		lastUpdateTime = rows.optString("last_update_time");
		pushRemindCount = rows.optInt("push_remind_count");
		
		homework.homeWorkId = rows.optString("id");
		homework.clazzCourseId = rows.optString("clazz_course_id");
		homework.title = rows.optString("title");
		homework.content = rows.optString("content");
		// The group_id key is stored as sourceId, while group_name goes to groupName further down.
		homework.sourceId = rows.optString("group_id");
		homework.homeWorkType = rows.optString("type");
		homework.status = rows.optString("status");
		homework.score = rows.optInt("score");
		
		homework.team.teamType = rows.optString("team_type");
		homework.team.teamDivideOption = rows.optString("team_divide_option");
		homework.team.teamCount = rows.optInt("team_count");
		homework.team.teamMemberCount = rows.optInt("team_member_count");
	
		homework.appraiseType = rows.optString("appraise_type");
		homework.autoEnd = rows.optString("auto_end");
		homework.planDuration = rows.optInt("plan_duration");
		homework.createTime = rows.optString("create_time");
		homework.groupName = rows.optString("group_name");
	}
}
