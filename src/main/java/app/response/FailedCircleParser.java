/*
 * Reads the post id and, when present, the circles listed under "failed_circle" from a response.
 * parseResponse lets the superclass handle the raw bytes, then decodes them itself and feeds the
 * resulting object to parseBody, which in turn defers to the superclass before reading its own
 * keys.
 */
package app.response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.CircleBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: FailedCircleParser
 * @Description: 发送失败的圈子
 * 
 */
public class FailedCircleParser extends ResponseParser {
    public int postId;
    public ArrayList<CircleBean> failedCircles;

    @Override
    public void parseResponse(byte[] data) {
        super.parseResponse(data);
        try {
            // Encoding and JSON errors are only printed, not rethrown, so callers see no failure
            // and fields not yet assigned keep their earlier values.
            String result = new String(data, "UTF-8");
            JSONObject body = new JSONObject(result);
            parseBody(body);
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        postId = body.optInt("post_id");
        // When the key is absent, failedCircles is left untouched, which means null on a fresh
        // parser.
        if (body.has("failed_circle")) {
            JSONArray failed = body.getJSONArray("failed_circle");
            failedCircles = new ArrayList<CircleBean>();
            for (int i = 0; i < failed.length(); i++) {
                JSONObject data = failed.getJSONObject(i);
                CircleBean circle = new CircleBean();
                circle.id = data.optString("id");
                circle.name = data.optString("name");
                failedCircles.add(circle);
            }
        }
    }
}
