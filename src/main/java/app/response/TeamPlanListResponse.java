/*
 * Turns the required "rows" array into TopicBean entries, storing team_count in count and
 * member_count in index.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.TopicBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPlanListResponse extends ResponseParser {

    public ArrayList<TopicBean> teams;

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // A missing rows array throws JSONException. An empty one leaves teams as an empty list,
        // since the length check adds nothing.
        JSONArray array = response.getJSONArray("rows");
        teams = new ArrayList<>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject data = array.getJSONObject(i);
                TopicBean team = parseTeam(data);
                teams.add(team);
            }
        }
    }

    /**
     * Uses only optional reads and throws nothing, so each element yields a bean; absent keys give
     * empty strings and zeros.
     */
    private TopicBean parseTeam(JSONObject data) {
        TopicBean team = new TopicBean();
        team.id = data.optString("id");
        team.title = data.optString("title");
        team.count = data.optInt("team_count");
        team.index = data.optInt("member_count");
        return team;
    }

}
