/*
 * Turns the "data" array into CircleBean entries and marks as admin each circle whose creator id
 * equals the logged-in user's id. The user is captured from the application singleton when the
 * response object is constructed, so the comparison uses whoever was current at construction, not
 * at parse time.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CircleBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleListResponse extends ResponseParser
{
    private ArrayList<CircleBean> circles;

    private UserInfo              currentUser;

    private static final String   YES_FLAG = "Y";

    public CircleListResponse()
    {
        currentUser = MTApp.getInstance().getUserInfo();
    }

    public ArrayList<CircleBean> getCircles()
    {
        return circles;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        JSONArray array = body.getJSONArray("data");
        circles = new ArrayList<CircleBean>();
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.getJSONObject(i);
            CircleBean circle = new CircleBean();
            circle.id = object.optString("id");
            circle.name = object.optString("name");
            circle.circleType = object.optString("type");
            // Each flag is true only for exactly "Y"; absent keys give empty strings and therefore
            // false, and absent counts give 0.
            circle.publicFlag = object.optString("public_flag").equals(YES_FLAG);
            circle.memberCount = object.optInt("follower_count");
            circle.postCount = object.optInt("post_count");
            circle.readFlag = object.optString("read_flag").equals(YES_FLAG);
            circle.writeFlag = object.optString("write_flag").equals(YES_FLAG);
            circle.deleteFlag = object.optString("delete_flag").equals(YES_FLAG);
            circle.ownerId = object.optString("creater_id");
            circle.ownerName = object.optString("creater_nick_name");
            // admin is only ever set to true here; for any other circle it keeps whatever default
            // CircleBean gives it.
            if (currentUser.userId.equals(object.optString("creater_id")))
            {
                circle.admin = true;
            }
            circles.add(circle);
        }
    }
}
