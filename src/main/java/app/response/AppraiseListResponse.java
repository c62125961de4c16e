/*
 * Turns the rows array into GroupBean entries, each carrying the user's identity, total score,
 * creation time and a list of scored appraisal items. parseBody walks the rows, parseAppraise
 * fills one user, and parseAppraiseItem converts each nested item into an ApiStatus. Unlike the
 * count list, the result list is replaced on every parse.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;
import com.galsavio.bean.GroupBean;

/**
 * 获取点评列表的解析Response
 */
public class AppraiseListResponse extends ResponseParser {

    public ArrayList<GroupBean> appraises;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // rows is required here: a missing key throws before the list is created, leaving
        // appraises null on a first parse.
        JSONArray rowArray = body.getJSONArray("rows");
        appraises = new ArrayList<GroupBean>();
        for (int i = 0; i < rowArray.length(); i++) {
            appraises.add(parseAppraise(rowArray.getJSONObject(i)));
        }
    }

    private GroupBean parseAppraise(JSONObject row) throws JSONException {
        GroupBean appraise = new GroupBean();

        appraise.userId = row.optString("user_id");
        appraise.fullName = row.optString("full_name");
        appraise.studentNo = row.optString("student_no");
        appraise.avatarUrl = row.optString("avatar_url");
        appraise.score = row.optInt("score");
        appraise.createTime = row.optString("create_time");

        // statuses is always set, so an absent or JSON-null appraise_items gives an empty list
        // rather than null.
        appraise.statuses = new ArrayList<ApiStatus>();

        if (!row.isNull("appraise_items")) {
            JSONArray appraiseArray = row.getJSONArray("appraise_items");
            int count = appraiseArray.length();
            for (int index = 0; index < count; index++) {
                appraise.statuses.add(parseAppraiseItem(appraiseArray.getJSONObject(index)));
            }
        }

        return appraise;
    }

    /**
     * ApiStatus serves as the holder here: the item id goes into code, its title into message and
     * its score into totalCount.
     */
    private ApiStatus parseAppraiseItem(JSONObject item) throws JSONException {
        ApiStatus appraiseItem = new ApiStatus();
        appraiseItem.code = item.optInt("id");
        appraiseItem.message = item.optString("title");
        appraiseItem.totalCount = item.optInt("score");
        return appraiseItem;
    }
}
