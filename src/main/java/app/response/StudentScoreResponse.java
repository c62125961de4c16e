/*
 * After the base parser has handled the body, reads a student's full name, student number and
 * cc_score from the required "data" object; each missing field becomes an empty string.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

public class StudentScoreResponse extends ResponseParser {
    /** 学生全名 */
    public String fullName;
    /** 学号 */
    public String studentNo;
    /** 积分 */
    public String ccScore;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        JSONObject data = body.getJSONObject("data");
        fullName = data.optString("full_name");
        studentNo = data.optString("student_no");
        ccScore = data.optString("cc_score");
    }
}
