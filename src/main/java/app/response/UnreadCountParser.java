/*
 * Reads the data array into one Category per element, pairing a course id string with its unread
 * count. The list is rebuilt on each parseBody call.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.Category;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各教学班未读推送数：data 数组，每项 clazz_course_id、count（放入 Category 的 label 和 level）
 */
public class UnreadCountParser extends ResponseParser {
    private ArrayList<Category> courseUnreadList;

    public ArrayList<Category> getCourseUnreadList() {
        return courseUnreadList;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing or non-array data key throws before the old list is replaced. Missing fields
        // in an element become "" and 0.
        JSONArray array = body.getJSONArray("data");
        courseUnreadList = new ArrayList<Category>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Category category = new Category();
            category.label = item.optString("clazz_course_id");
            category.level = item.optInt("count");
            courseUnreadList.add(category);
        }
    }
}
