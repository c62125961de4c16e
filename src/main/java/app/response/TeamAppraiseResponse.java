/*
 * Parses a user's homework team appraisals: the required user object fills a GroupBean, and each
 * row of the optional rows array becomes a HomeWorkTeamBean through parseTeam, which turns each
 * appraise item into an ApiStatus. user is replaced on every parse, while teams is created once in
 * the constructor and only appended to, so parsing twice doubles up the teams.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.GroupBean;
import com.galsavio.bean.HomeWorkTeamBean;

/**
 * 获取小组点评的解析Response
 */
public class TeamAppraiseResponse extends ResponseParser {

    public GroupBean                user;
    public ArrayList<HomeWorkTeamBean> teams;

    public TeamAppraiseResponse() {
        super();
        teams = new ArrayList<HomeWorkTeamBean>();
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        user = new GroupBean();
        // user is required; a missing key throws before any team is read.
        JSONObject userObj = body.getJSONObject("user");
        user.userId = userObj.optString("user_id");
        user.fullName = userObj.optString("full_name");
        user.studentNo = userObj.optString("student_no");
        user.avatarUrl = userObj.optString("avatar_url");

        if (!body.isNull("rows")) {
            JSONArray rows = body.getJSONArray("rows");
            for (int index = 0; index < rows.length(); index++) {
                teams.add(parseTeam(rows.getJSONObject(index)));
            }
        }
    }

    private HomeWorkTeamBean parseTeam(JSONObject teamObj) throws JSONException {
        HomeWorkTeamBean team = new HomeWorkTeamBean();
        team.teamId = teamObj.optString("team_id");
        team.title = teamObj.optString("team_title");
        team.score = teamObj.optInt("score");
        team.appraiseItemBean = new ArrayList<ApiStatus>();
        // appraiseItemBean is always set, and stays empty when appraise_items is absent or null.
        if (!teamObj.isNull("appraise_items")) {
            JSONArray itemsArray = teamObj.getJSONArray("appraise_items");
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject obj = itemsArray.getJSONObject(i);
                ApiStatus item = parseAppraiseItem(obj);
                team.appraiseItemBean.add(item);
            }
        }
        return team;
    }

    /**
     * Same mapping as the individual appraisal list: id into code, title into message, score into
     * totalCount.
     */
    private ApiStatus parseAppraiseItem(JSONObject item) throws JSONException {
        ApiStatus appraiseItem = new ApiStatus();
        appraiseItem.code = item.optInt("id");
        appraiseItem.message = item.optString("title");
        appraiseItem.totalCount = item.optInt("score");
        return appraiseItem;
    }
}
