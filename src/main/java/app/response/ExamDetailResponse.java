/*
 * Parses a class exercise detail reply. The data object supplies the exercise id, class-course id,
 * title and the user's score and duration, and its rows array becomes Question objects in reply
 * order. parseQuestion condenses each row into display fields: the user's chosen options become a
 * letter string in content, and the knowledge points become a comma-joined string in analysis.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.Question;

/**
 * @de 课堂练习详情 response
 */
public class ExamDetailResponse extends ResponseParser {

    public String clazzCourseId;

    /**
     * 课堂练习的id
     */
    public String examId;

    /**
     * 课堂练习的标题
     */
    public String title;

    public ArrayList<Question> questions;
    
    /**
     * 得分
     */
    public int userScore = -1;

    /**
     * 做题时长
     */
    public int userDuration = -1;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        JSONObject rows = jsonObject.getJSONObject("data");
        examId = rows.optString("id");
        clazzCourseId = rows.optString("clazz_course_id");
        title = rows.optString("title");
        // A missing user_score or user_duration is read as 0 by optInt, replacing the -1 set at
        // declaration.
        userScore = rows.optInt("user_score");
        userDuration = rows.optInt("user_duration");

        questions = new ArrayList<Question>();

        if (!rows.isNull("rows")) {
            JSONArray jsonArray = rows.getJSONArray("rows");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Question question = parseQuestion(jsonArray.getJSONObject(i));
                    // 题序号按返回顺序从1开始编号
                    question.position = i + 1;
                    questions.add(question);
                }
            }
        }
    }

    private Question parseQuestion(JSONObject jsonObject) {
        Question question = new Question();
        question.questionId = jsonObject.optString("id");
        question.score = jsonObject.optInt("score");
        // The right_pct value is kept in difficulty, and a user_result of exactly 1 marks the
        // question as checked.
        question.difficulty = jsonObject.optInt("right_pct");

        if (jsonObject.optInt("user_result") == 1) {
            question.checked = true;
        }

        if (!jsonObject.isNull("user_choices")) {
            JSONArray options = jsonObject.optJSONArray("user_choices");
            if (options.length() > 0) {
                StringBuilder aBuilder = new StringBuilder();
                for (int j = 0; j < options.length(); j++) {
                    // Each choice index is added to 65 and formatted with %C as an upper-case
                    // character followed by a space, so indices [0, 2] give "A C ", trailing space
                    // included.
                    aBuilder.append(String.format("%C ", (65 + options.optInt(j))));
                }
                question.content = aBuilder.toString();
            }
        }

        if (!jsonObject.isNull("kps")) {
            JSONArray kps = jsonObject.optJSONArray("kps");
            if (kps.length() > 0) {
                StringBuilder kBuilder = new StringBuilder();
                for (int j = 0; j < kps.length(); j++) {
                    kBuilder.append(kps.optJSONObject(j).optString("kp") + ",");
                }
                // Each point appends its kp and a comma, so points [x, y] build "x,y," and this
                // trims it to "x,y".
                if (kBuilder.length() > 0) {
                    kBuilder.deleteCharAt(kBuilder.length() - 1);
                }
                question.analysis = kBuilder.toString();
            }
        }
        return question;
    }
}
