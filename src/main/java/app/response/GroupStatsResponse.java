/*
 * Parses a score statistics reply into one ScoreStatistics. The data object supplies the member
 * total, average duration and average score, plus one member count per entry of rows, kept in
 * reply order.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ScoreStatistics;

/**
 * @de 成绩统计
 */
public class GroupStatsResponse extends ResponseParser {

    public ScoreStatistics stats;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        JSONObject dataObj = jsonObject.getJSONObject("data");
        stats = new ScoreStatistics();
        stats.totalMember = dataObj.optInt("total_member");
        stats.avgDuration = dataObj.optInt("avg_duration");
        // optDouble gives NaN, not 0, when avg_score is missing.
        stats.averageScore = dataObj.optDouble("avg_score");
        stats.memberCounts = new ArrayList<Integer>();
        if (!dataObj.isNull("rows")) {
            JSONArray detailArray = dataObj.getJSONArray("rows");
            if (detailArray.length() > 0) {
                for (int i = 0; i < detailArray.length(); i++) {
                    JSONObject statObj = detailArray.getJSONObject(i);
                    // An entry without member_count adds 0.
                    stats.memberCounts.add(statObj.optInt("member_count"));
                }
            }
        }
    }
}
