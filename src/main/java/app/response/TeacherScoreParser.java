/*
 * Lets the base parser handle the body first, then reads the teacher score and the used score from
 * the top level, each defaulting to 0 when missing.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简介：解析老师积分
 */
public class TeacherScoreParser extends ResponseParser {
    public int teacherScore;
    public int teacherScoreUsed;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        teacherScore = body.optInt("teacher_score");
        teacherScoreUsed = body.optInt("teacher_score_used");
    }

}
