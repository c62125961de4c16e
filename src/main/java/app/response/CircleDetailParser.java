/*
 * Builds one CircleBean from the required data object of a response, turning the recommend flag
 * into a boolean and collecting keyword strings into tags.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.CircleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleDetailParser extends ResponseParser {
    private CircleBean circle;

    public CircleBean getCircle() {
        return circle;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        circle = new CircleBean();
        JSONObject jCircle = body.getJSONObject("data");
        circle.id = jCircle.optString("id");
        circle.name = jCircle.optString("name");
        circle.circleType = jCircle.optString("type");
        // Only the exact string Y counts as recommended; a missing flag yields an empty string and
        // therefore false.
        circle.recommended = jCircle.optString("recommend_flag").equals("Y");
        // tags is always a fresh list, left empty when keywords is absent or JSON null.
        circle.tags = new ArrayList<String>();
        if (!jCircle.isNull("keywords")) {
            JSONArray ary = jCircle.optJSONArray("keywords");
            for (int i = 0; i < ary.length(); i++) {
                circle.tags.add(ary.getString(i));
            }
        }
    }

}
