/*
 * Parses the body's "data" array into Interaction objects, one per element in order, for
 * getHomeworks. Every homework field is read with an opt method, so only the data array itself is
 * required and absent keys give empty strings or zero.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.Interaction;

public class HomeworkListResponse extends ResponseParser {
	private ArrayList<Interaction> homeworks;

	public ArrayList<Interaction> getHomeworks() {
		return homeworks;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONArray jsonArray = jsonBody.getJSONArray("data");

		// Each parse replaces the list, so getHomeworks reflects only the latest body and an empty
		// array gives an empty list.
		homeworks = new ArrayList<Interaction>();
		for (int i = 0; i < jsonArray.length(); i++) {
			Interaction homework = parseHomework(jsonArray.getJSONObject(i));
			homeworks.add(homework);
		}
	}

	private Interaction parseHomework(JSONObject jsonHomework)
			throws JSONException {

		Interaction homework = new Interaction();
		homework.interactionId = jsonHomework.optString("id");
		homework.title = jsonHomework.optString("title");
		homework.type = jsonHomework.optString("type");
		homework.groupName = jsonHomework.optString("group_name");
		homework.groupId = jsonHomework.optString("group_id");
		homework.topicCount = jsonHomework.optInt("topic_count");
		homework.status = jsonHomework.optString("status");
		homework.resultCount = jsonHomework.optInt("result_count");
		// The creation time is stored through setContent.
		homework.setContent(jsonHomework.optString("create_time"));
		homework.audioAllowed = jsonHomework.optString("audio_allowed");
		homework.picAllowed = jsonHomework.optString("pic_allowed");
		homework.emGroupId = jsonHomework.optString("em_group_id");
		homework.score = jsonHomework.optInt("score");
		homework.obtainScore = jsonHomework.optInt("obtain_score");
		homework.autoEnd = jsonHomework.optString("auto_end");
		homework.planDuration = jsonHomework.optInt("plan_duration");
		homework.subject = jsonHomework.optString("subject");
		homework.displayOrder = jsonHomework.optInt("display_order");
		// team_type goes to operaterId and allow_comment to operaterName, as in
		// HomeworkFilteredListResponse.
		homework.operaterId = jsonHomework.optString("team_type");
		homework.operaterName = jsonHomework.optString("allow_comment");
		homework.lastScore = jsonHomework.optInt("homework_appraise_score");
		// obtain_score is read a second time here, so operaterRole holds the same integer as
		// obtainScore.
		homework.operaterRole = jsonHomework.optInt("obtain_score");
		
		return homework;
	}
}
