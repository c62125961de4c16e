/*
 * Reads the appraisal progress from a response body: after the base parser runs, the "rows" object
 * must supply finish_appraise, appraise_quota and complete_count, and a missing key throws
 * JSONException.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class AppraiseStatusResponse extends ResponseParser {
	public String finishAppraise;
	public int appraiseQuota;
	public int completeCount;

	@Override
	public void parseBody(JSONObject jsonBody) throws JSONException {
		super.parseBody(jsonBody);

		JSONObject rows = jsonBody.getJSONObject("rows");
		finishAppraise = rows.getString("finish_appraise");
		appraiseQuota = rows.getInt("appraise_quota");
		completeCount = rows.getInt("complete_count");
	}
}
