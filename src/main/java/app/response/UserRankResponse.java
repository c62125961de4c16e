/*
 * Reads the current user's rank summary from the body's "data" object into one AnswerOption:
 * avatar, gift and bean counts, and the ranking.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.AnswerOption;

public class UserRankResponse extends ResponseParser {

	public AnswerOption user;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		// The body must carry a data object; getJSONObject throws JSONException otherwise.
		JSONObject data = jsonBody.getJSONObject("data");

		user = new AnswerOption();
		user.avatarUrl = data.optString("avatar_url");
		user.giftCount = data.optInt("gift_count");
		user.beanCount = data.optInt("bean_count");
		// The ranking is stored as text, so a missing value becomes "0".
		user.ranking = String.valueOf(data.optInt("ranking"));
	}
}
