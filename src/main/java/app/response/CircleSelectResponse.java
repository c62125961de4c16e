/*
 * Builds the list of circles offered for selection from the "data" array. It records which circles
 * are selected or have a pending application, and flags the first entry as the default.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CircleBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleSelectResponse extends ResponseParser
{
	public ArrayList<CircleBean> circles;

	public ArrayList<CircleBean> getCircles()
	{
		return circles;
	}

	public CircleSelectResponse()
	{
		// The list is created once here and parseBody only appends, so parsing twice on the same
		// object would hold both sets of entries.
		circles = new ArrayList<CircleBean>();
	}

	@Override
	public void parseBody(JSONObject body) throws JSONException
	{
		super.parseBody(body);
		JSONArray array = body.getJSONArray("data");
		for (int i = 0; i < array.length(); i++)
		{
			JSONObject object = array.getJSONObject(i);
			CircleBean circle = new CircleBean();
			// id, name, type, both counts and public_flag are required; a missing one throws
			// JSONException and leaves the entries added so far in the list.
			circle.id = object.getString("id");
			circle.name = object.getString("name");
			circle.circleType = object.getString("type");
			circle.memberCount = object.getInt("follower_count");
			circle.postCount = object.getInt("post_count");
			circle.publicFlag = object.getString("public_flag").equals("Y");
			circle.ownerName = object.optString("creater_nick_name");
			circle.selected = "Y".equals(object.optString("select_flag"));
			circle.applying = "Y".equals(object.optString("apply_flag"));
			
			if(i==0){
			    circle.defaultFlag=true;
			}
			
			circles.add(circle);
		}
	}
}
