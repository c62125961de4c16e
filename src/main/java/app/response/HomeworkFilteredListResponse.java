/*
 * Parses the body's "data" array into Interaction objects, optionally dropping those whose status
 * is INIT. Callers set includeInit through setIncludeInit before parseBody, since the flag is read
 * on every element during the loop; it defaults to true, which keeps everything. getHomeworks
 * returns the list built by the latest parse.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.Interaction;

public class HomeworkFilteredListResponse extends ResponseParser {

	private boolean includeInit = true;
	private ArrayList<Interaction> homeworks;

	public boolean getIncludeInit() {
		return includeInit;
	}

	public void setIncludeInit(boolean includeInit) {
		this.includeInit = includeInit;
	}

	public ArrayList<Interaction> getHomeworks() {
		return homeworks;
	}

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONArray jsonArray = jsonBody.getJSONArray("data");

		homeworks = new ArrayList<Interaction>();
		int size = jsonArray.length();
		for (int i = 0; i < size; i++) {
			// Both branches parse the element first, so a row missing title, type, auto_end or
			// plan_duration throws JSONException even if it would have been filtered out. Example:
			// with includeInit false and statuses INIT, OPEN, CLOSED, the list ends with the OPEN
			// and CLOSED rows in their original order.
			if (getIncludeInit()) {
				Interaction homework = parseHomework(jsonArray
						.getJSONObject(i));
				homeworks.add(homework);
			} else {
				Interaction homework = parseHomework(jsonArray
						.getJSONObject(i));
				if (!"INIT".equals(homework.status)) {
					homeworks.add(homework);
				}
			}
		}
	}

	private Interaction parseHomework(JSONObject jsonHomework)
			throws JSONException {

		Interaction interaction = new Interaction();
		interaction.interactionId = jsonHomework.optString("id");
		interaction.title = jsonHomework.getString("title");
		interaction.type = jsonHomework.getString("type");
		interaction.groupName = jsonHomework.optString("group_name");
		interaction.groupId = jsonHomework.optString("group_id");
		interaction.topicCount = jsonHomework.optInt("topic_count");
		interaction.status = jsonHomework.optString("status");
		interaction.resultCount = jsonHomework.optInt("result_count");
		interaction.setContent(jsonHomework.optString("create_time"));
		interaction.audioAllowed = jsonHomework.optString("audio_allowed");
		interaction.picAllowed = jsonHomework.optString("pic_allowed");
		interaction.emGroupId = jsonHomework.optString("em_group_id");
		interaction.score = jsonHomework.optInt("score");
		interaction.obtainScore = jsonHomework.optInt("obtain_score");
		interaction.autoEnd = jsonHomework.getString("auto_end");
		interaction.planDuration = jsonHomework.getInt("plan_duration");
		interaction.subject = jsonHomework.optString("subject");
		interaction.displayOrder = jsonHomework.optInt("display_order");
		interaction.lastScore = jsonHomework
				.optInt("homework_appraise_score");

		// Several keys land in fields of other names: team_type in operaterId, allow_comment in
		// operaterName, allow_re_submit in recommitFlag, and below appraise_homework_score in
		// timeLimit and duration_to_end in currentIndex.
		interaction.operaterId = jsonHomework.optString("team_type");
		interaction.operaterName = jsonHomework.optString("allow_comment");
		interaction.recommitFlag = jsonHomework.optString("allow_re_submit");
		
		interaction.timeLimit= jsonHomework.optInt("appraise_homework_score");

		// Only the exact value "Y" sets isUploaded; a missing key or any other value gives false.
		interaction.isUploaded = "Y".equals(jsonHomework.optString("from_circle_post"));

		interaction.autoEndTimeText =jsonHomework.optString("auto_end_time");

		interaction.currentIndex = jsonHomework.optInt("duration_to_end");

		interaction.operaterIdText = jsonHomework.optString("operater_id");
		interaction.operaterNameText = jsonHomework.optString("operater_name");
		// isNull is true for a missing key and for a JSON null, so both cases store an empty
		// string.
		if (!jsonHomework.isNull("operater_role")) {
			interaction.operaterRoleText = jsonHomework.optString("operater_role");
		}else{
			interaction.operaterRoleText = "";
		}

		return interaction;
	}
}
