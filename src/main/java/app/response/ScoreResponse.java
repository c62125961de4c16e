/*
 * Reads score, best_score and the view_answer_time string from the data object of a score reply;
 * missing numbers read as 0.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * description: 得分返回的结果
 */

public class ScoreResponse extends ResponseParser {

    public int score;
    public int bestScore;
    public String viewAnswerTime;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        JSONObject rows = jsonObject.optJSONObject("data");
        score = rows.optInt("score");
        bestScore = rows.optInt("best_score");
        viewAnswerTime = rows.optString("view_answer_time");
    }
}
