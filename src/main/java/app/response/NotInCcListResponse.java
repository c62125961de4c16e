/*
 * Parses a creation time and the users listed under users_no_in_cc, each becoming a GroupBean with
 * id, name and student number.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

/**
 * <p>
 * 不在 cc 中的用户名单
 * </p>
 * 
 *
 */
public class NotInCcListResponse extends ResponseParser {

    public String createTime;
    public ArrayList<GroupBean> usersNotInCc = new ArrayList<GroupBean>();

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        // create_time is required; without it getString throws before the user list is touched.
        createTime = body.getString("create_time");
        // Clearing the list that the field initializer created makes a repeated parse replace the
        // earlier users instead of appending to them.
        usersNotInCc.clear();
        // A missing key leaves the list empty.
        if (body.has("users_no_in_cc")) {
            JSONArray userArray = body.getJSONArray("users_no_in_cc");
            for (int i = 0; i < userArray.length(); i++) {
                GroupBean user = parseUser(userArray.getJSONObject(i));
                usersNotInCc.add(user);
            }
        }
    }

    /**
     * <p>
     * 解析用户
     * </p>
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private GroupBean parseUser(JSONObject data) throws JSONException {
        GroupBean item = new GroupBean();
        item.userId = data.optString("user_id");
        item.fullName = data.optString("full_name");
        item.studentNo = data.optString("student_no");
        return item;
    }
}
