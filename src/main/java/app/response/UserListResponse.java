/*
 * After the base parser runs, parses the "data" array into UserInfo entries holding only an id, a
 * nickname and an avatar URL. users is a fresh empty list when the array is empty.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserListResponse extends ResponseParser
{
    public ArrayList<UserInfo> users;
    
    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        super.parseBody(body);
        
        JSONArray array = body.getJSONArray("data");
        users = new ArrayList<UserInfo>();
        
        if(array != null && array.length() > 0)
        {
            for (int i = 0; i < array.length(); i++)
            {
                users.add(parseUser(array.getJSONObject(i)));
            }
        }
    }
    
    /**
     * All three fields are optional and default to empty strings, so building a user cannot throw
     * JSONException.
     */
    private UserInfo parseUser(JSONObject json)
    {
        UserInfo user = new UserInfo();
        user.userId = json.optString("user_id");
        user.nickName = json.optString("nick_name");
        user.avatarUrl = json.optString("avatar_url");
        return user;
    }
    
}
