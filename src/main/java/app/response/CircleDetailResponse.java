/*
 * After the base parser runs, parses a single circle from the "data" object into a CircleBean.
 * Only the id is required; the name, type, recommend flag and keyword list are optional.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CircleBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleDetailResponse extends ResponseParser
{
    private CircleBean circle;

    public CircleBean getCircle()
    {
        return circle;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        super.parseBody(body);
        JSONObject object = body.getJSONObject("data");
        circle = new CircleBean();
        circle.id = object.getString("id");
        circle.name = object.optString("name");
        circle.circleType = object.optString("type");
        circle.recommended = object.optString("recommend_flag").equals("Y");
        circle.tags = new ArrayList<String>();
        // tags starts empty and stays empty when "keywords" is missing or null; otherwise each
        // keyword string is copied in order.
        if (!object.isNull("keywords")) {
        	JSONArray keywords = object.optJSONArray("keywords");
        	for (int i = 0; i < keywords.length(); i++) {
        		circle.tags.add(keywords.getString(i));
        	}
        }
    }
}
