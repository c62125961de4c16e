/*
 * Converts the required data array into SelectableItemBean entries holding each course's id and
 * name, in array order; getCourses returns null until parseBody has run.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.SelectableItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListParser extends ResponseParser {
    private ArrayList<SelectableItemBean> courses;

    public ArrayList<SelectableItemBean> getCourses() {
        return courses;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        courses = new ArrayList<SelectableItemBean>();
        int size = array.length();
        for (int i = 0; i < size; i++) {
            courses.add(parseCourse(array.getJSONObject(i)));
        }
    }

    private SelectableItemBean parseCourse(JSONObject body) throws JSONException {
        SelectableItemBean course = new SelectableItemBean();
        course.id = body.optString("id");
        // course_name is mandatory: one entry without it throws JSONException and aborts the whole
        // list, whereas a missing id only yields an empty string.
        course.name = body.getString("course_name");
        return course;
    }

}
