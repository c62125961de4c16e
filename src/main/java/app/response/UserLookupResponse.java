/*
 * Reports whether a user lookup matched: result holds the raw flag, and only when it is exactly
 * "Y" is the "user" object copied into a GroupBean. Otherwise user is an empty GroupBean rather
 * than null.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.GroupBean;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLookupResponse extends ResponseParser
{
    public String result;

    public GroupBean user;

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        result = body.optString("result");
        
        user = new GroupBean();
        
        if(result.equals("Y"))
        {
            JSONObject json = body.getJSONObject("user");
            user.userId = json.optString("user_id");
            user.fullName  = json.optString("full_name");
            user.avatarUrl  = json.optString("avatar_url");
        }
    }

}
