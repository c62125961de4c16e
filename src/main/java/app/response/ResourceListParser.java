/*
 * Builds a list of CourseResourceBean from the response's data array. Each element is wrapped as
 * {"data": element} and passed to ResourceDetailParser, so list items are parsed exactly like a
 * single resource detail.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CourseResourceBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班资源列表（ccfile/index）：data 数组，每项与资源详情（ResourceDetailParser）的 data 相同
 */
public class ResourceListParser extends ResponseParser {
    private ArrayList<CourseResourceBean> resources;

    public ArrayList<CourseResourceBean> getResources() {
        return resources;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        resources = new ArrayList<CourseResourceBean>();
        // One parser is reused for every element, so each getDetail result is added before the
        // next parseBody call.
        ResourceDetailParser item = new ResourceDetailParser();
        for (int i = 0; i < array.length(); i++) {
            item.parseBody(new JSONObject().put("data", array.getJSONObject(i)));
            resources.add(item.getDetail());
        }
    }
}
