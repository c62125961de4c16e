/*
 * Reads the score bounds for two roles from a response body: the "teacher" and "appraiser" objects
 * each give a min_score and a max_score, which land in the four public fields.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: AppraiseScoreParser
 * @Description: 教师与评价者的评分范围
 *
 * 
 */
public class AppraiseScoreParser extends ResponseParser {
    public int teacherMaxScore;
    public int teacherMinScore;
    public int appraiserMaxScore;
    public int appraiserMinScore;
    
    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // Both objects are required, since getJSONObject throws JSONException when either is
        // missing, while a missing bound inside them becomes 0.
        JSONObject data = body.getJSONObject("teacher");
        teacherMinScore = data.optInt("min_score");
        teacherMaxScore = data.optInt("max_score");
        data = body.getJSONObject("appraiser");
        appraiserMinScore = data.optInt("min_score");
        appraiserMaxScore = data.optInt("max_score");
    }
}
