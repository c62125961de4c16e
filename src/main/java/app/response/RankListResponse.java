/*
 * Converts the optional top-level "rows" array into AnswerOption users, one per element, leaving
 * an empty list when the array is absent or empty; every user field uses an opt read.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.AnswerOption;

public class RankListResponse extends ResponseParser {

	public ArrayList<AnswerOption> users;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		JSONArray rows = jsonBody.optJSONArray("rows");

		users = new ArrayList<AnswerOption>();
		if (rows != null && rows.length() > 0) {
			for (int i = 0; i < rows.length(); i++) {
				users.add(parseUser(rows.getJSONObject(i)));
			}
		}
	}

	private AnswerOption parseUser(JSONObject json) throws JSONException {
		AnswerOption user = new AnswerOption();
		user.userId = json.optString("user_id");
		user.fullName = json.optString("full_name");
		user.avatarUrl = json.optString("avatar_url");
		// ranking is read as an int and stored as text, so a missing value becomes "0" and 3
		// becomes "3".
		user.ranking = String.valueOf(json.optInt("ranking"));
		user.giftCount = json.optInt("gift_count");
		user.beanCount = json.optInt("bean_count");
		return user;
	}
}
