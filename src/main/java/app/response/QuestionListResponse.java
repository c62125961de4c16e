/*
 * Parses a question list: each element of the top-level rows array becomes a Question holding its
 * id, its score (0 when missing) and a Chinese label for its answer type in answerText.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.Question;

public class QuestionListResponse extends ResponseParser {

    public ArrayList<Question> questions;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        // rows is required; without it JSONException aborts parsing before questions is assigned.
        JSONArray jsonArray = jsonObject.getJSONArray("rows");

        questions = new ArrayList<Question>();
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                Question question = parseQuestion(jsonArray.getJSONObject(i));
                questions.add(question);
            }
        }
    }

    private Question parseQuestion(JSONObject jsonObject) {
        Question question = new Question();
        question.questionId = jsonObject.optString("id");
        // SINGLE, MULTI and UNCERTAIN map to their labels. Any other or missing type, including
        // lowercase spellings, falls back to the single-choice label.
        if ("SINGLE".equals(jsonObject.optString("type"))) {
            question.answerText = "单选";
        } else if ("MULTI".equals(jsonObject.optString("type"))) {
            question.answerText = "多选";
        } else if ("UNCERTAIN".equals(jsonObject.optString("type"))) {
            question.answerText = "不定项选择";
        } else {
            question.answerText = "单选";
        }
        question.score = jsonObject.optInt("score",0);
        return question;
    }
}
