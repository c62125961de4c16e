/*
 * Reads the course name and id from the required data object of a response. getString makes both
 * keys mandatory, so a missing one throws JSONException and leaves any later field unset.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseInfoParser extends ResponseParser {
    private String courseName;
    private String courseId;

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        courseName = data.getString("course_name");
        courseId = data.getString("id");
    }

}
