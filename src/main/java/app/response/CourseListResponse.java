/*
 * Maps the "data" array of a course-list response to ClazzCourseBean items in array order, after
 * the base parser has handled the body.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ClazzCourseBean;

public class CourseListResponse extends ResponseParser {

    /** 课程列表 */
    public ArrayList<ClazzCourseBean> courses;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        // A missing data array throws before courses is replaced, so a failed parse keeps whatever
        // courses held before.
        JSONArray data = body.getJSONArray("data");
        courses = new ArrayList<ClazzCourseBean>();
        for (int i = 0; i < data.length(); i++) {
            ClazzCourseBean course = new ClazzCourseBean();
            JSONObject dataItem = data.getJSONObject(i);
            course.clazzCourseId = dataItem.optString("id");
            course.clazzName = dataItem.optString("clazz_name");
            course.courseName = dataItem.optString("course_name");
            // cover_url1 goes to smallCustomCoverUrl and cover_url2 to coverManualSet; absent keys
            // give empty strings.
            course.smallCustomCoverUrl = dataItem.optString("cover_url1");
            course.coverManualSet = dataItem.optString("cover_url2");
            courses.add(course);
        }
    }
}
