/*
 * After the parent parse, copies a user's basic profile from the required data object into a new
 * UserInfo: id, nick and full names, school, department and avatar. A missing data object throws
 * JSONException; missing fields become empty strings.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.UserInfo;

public class UserInfoResponse extends ResponseParser {

    public UserInfo userInfo;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);

        JSONObject data = body.getJSONObject("data");
        userInfo = new UserInfo();
        userInfo.userId = data.optString("user_id");
        userInfo.nickName = data.optString("nick_name");
        userInfo.fullName = data.optString("full_name");
        userInfo.schoolName = data.optString("school_name");
        userInfo.departmentName = data.optString("department_name");
        userInfo.avatarUrl = data.optString("avatar_url");
    }
}
