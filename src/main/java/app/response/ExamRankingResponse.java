/*
 * Parses an exercise ranking reply. The data object gives the exercise id, class-course id, title,
 * total score, the user's own score, duration and rank, and the submissions still allowed. Each
 * entry in rows becomes a ResourceInfo whose fields are reused under other meanings, so code
 * reading rankings must follow the mapping in parseRank rather than the field names.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ResourceInfo;

/**
 * @de 课堂练牌排行
 */
public class ExamRankingResponse extends ResponseParser {

    public String examId;

    public int submitCountLeft;

    public String clazzCourseId;

    public String title;

    /**
     * 总分
     */
    public int totalScore;

    /**
     * 分数
     */
    public int userScore;

    /**
     * 做题时长
     */
    public int userDuration;

    /**
     * 自己的排名
     */
    public int userRanking;

    public ArrayList<ResourceInfo> rankings;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        JSONObject dataObj = jsonObject.getJSONObject("data");
        examId = dataObj.optString("id");
        clazzCourseId = dataObj.optString("clazz_course_id");
        title = dataObj.optString("title");
        totalScore = dataObj.optInt("total_score", 0);
        userScore = dataObj.optInt("user_score", 0);
        userDuration = dataObj.optInt("user_duration", 0);
        // Unlike the fields around it, user_ranking has no explicit default, but optInt still
        // yields 0 when it is absent.
        userRanking = dataObj.optInt("user_ranking");
        submitCountLeft = dataObj.optInt("submit_count_left", 0);

        rankings = new ArrayList<ResourceInfo>();
        // A missing or JSON-null rows key leaves rankings as an empty list.
        if (!dataObj.isNull("rows")) {
            JSONArray jsonArray = dataObj.getJSONArray("rows");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    rankings.add(parseRank(jsonArray.getJSONObject(i)));
                }
            }
        }
    }

    private ResourceInfo parseRank(JSONObject jsonObject) {
        ResourceInfo info = new ResourceInfo();
        // Missing numeric fields read as 0 and missing strings as empty.
        // The ranking screens read the rank as duration, the score as width, the time as height
        // and the user as title.
        info.duration = jsonObject.optInt("ranking", 0);
        info.userId = jsonObject.optString("user_id");
        // Besides the user id in title, the full name is stored in url and the student number in
        // description.
        info.title = info.userId;
        info.url = jsonObject.optString("full_name");
        info.description = jsonObject.optString("student_no");
        info.width = jsonObject.optInt("score",0);
        info.height = jsonObject.optInt("duration");
        return info;
    }
}
