/*
 * Builds a list of per-user appraisal counts from the body's rows array, one GroupBean per row
 * holding identity fields and the count. The list is created once in the constructor and parseBody
 * only appends to it, so parsing a second body into the same object adds to the first result.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

/**
 * 获取用户点评次数的汇总列表
 */
public class AppraiseCountList extends ResponseParser {

    public ArrayList<GroupBean> appraises;
    
    public AppraiseCountList(){
        super();
        appraises = new ArrayList<GroupBean>();
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing or JSON-null rows key leaves the list empty rather than throwing.
        if (!body.isNull("rows")) {
            JSONArray rowArray = body.getJSONArray("rows");
            for (int i = 0; i < rowArray.length(); i++) {
                appraises.add(parseAppraise(rowArray.getJSONObject(i)));
            }
        }
    }

    private GroupBean parseAppraise(JSONObject row) throws JSONException {
        GroupBean appraise = new GroupBean();

        appraise.userId = row.optString("user_id");
        appraise.fullName = row.optString("full_name");
        appraise.studentNo = row.optString("student_no");
        appraise.avatarUrl = row.optString("avatar_url");
        // appraise_count is required; a row without it throws and stops the parse part way, with
        // the earlier rows already added.
        appraise.appraiseCount = row.getInt("appraise_count");

        return appraise;
    }
}
