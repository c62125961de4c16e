/*
 * Reads clazz_course_id from the top level of a response body into courseId, which becomes an
 * empty string when the key is missing.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseIdParser extends ResponseParser {
    private String courseId;

    public String getCourseId() {
        return courseId;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        courseId = body.optString("clazz_course_id");
    }

}
