/*
 * Fills one LuckyActivity from a task pack's data object: bean and piece counts go into
 * prizeCount, remainCount and a new ScoreRule, and each entry of the users array becomes an
 * AnswerOption in rule.answers through parseUser. Keys are stored in fields picked by this method,
 * not matched by name, so readers must use the same mapping.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.AnswerOption;
import com.galsavio.bean.LuckyActivity;
import com.galsavio.bean.ScoreRule;

/**
 * 任务分份的Response内容类
 */
public class TaskPackResponse extends ResponseParser {

    public LuckyActivity task;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        task = new LuckyActivity();
        task.activityId = data.optInt("id");
        task.type = data.optString("type");
        task.shareContent = data.optString("avatar_url");
        task.shareUrl = data.optString("creater_id");

        task.endTime = data.optString("summary");
        task.luckyText = data.optString("list_summary");
        task.startTime = data.optString("content");
        
        // pack_bean goes to prizeCount and pack_piece_count to remainCount; both default to 0 when
        // absent.
        task.prizeCount = data.optInt("pack_bean");
        task.remainCount = data.optInt("pack_piece_count");
        
        // The rule must exist before its three counts and its answers list are set on it.
        task.rule = new ScoreRule();
        task.rule.minScore = data.optInt("get_bean");
        task.rule.maxScore = data.optInt("pack_taken_bean");
        task.rule.level = data.optInt("pack_taken_piece");
        
        task.joinCount = data.optInt("return_bean_count");
        
        task.prizeName = data.optString("finish_message");
        
        task.rule.answers = new ArrayList<AnswerOption>();
        // users is optional: an absent, null or empty array leaves answers as an empty list.
        JSONArray resultJsonArray = data.optJSONArray("users");
        if (resultJsonArray != null && resultJsonArray.length() > 0) {
            int resultCount = resultJsonArray.length();
            for (int j = 0; j < resultCount; j++) {
                task.rule.answers.add(parseUser(resultJsonArray.getJSONObject(j)));
            }
        }
    }

    /**
     * 解析users数组中的一条用户记录
     * 
     * @param userJson 用户信息的Json Object
     */
    public AnswerOption parseUser(JSONObject userJson) throws JSONException {
        AnswerOption answerOption = new AnswerOption();
        answerOption.avatarUrl = userJson.optString("avatar_url");
        // A null or missing full_name leaves fullName unassigned.
        if (!userJson.isNull("full_name")) {
            answerOption.fullName = userJson.optString("full_name");
        }
        
        answerOption.getBean = userJson.optInt("get_bean");
        answerOption.setCreateTime(userJson.optString("create_time"));
        // best is true only when is_best is exactly Y.
        answerOption.best = userJson.optString("is_best").equals("Y");
        return answerOption;
    }

}
