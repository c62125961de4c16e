/*
 * Parses an attendance reply. The data object supplies the record id and class-course id, and each
 * row becomes a SimpleItem: label is the student's full name, value is the student number, and
 * selected marks a user_result of 1.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.SimpleItem;

/**
 * @de 点名
 */
public class AttendanceResponse extends ResponseParser {

    public ArrayList<SimpleItem> students;

    public String id;

    public String clazzCourseId;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        JSONObject dataObj = jsonObject.getJSONObject("data");
        id = dataObj.optString("id");
        clazzCourseId = dataObj.optString("clazz_course_id");

        students = new ArrayList<SimpleItem>();
        // A missing or JSON-null rows key leaves students as an empty list rather than null.
        if (!dataObj.isNull("rows")) {
            JSONArray jsonArray = dataObj.getJSONArray("rows");
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    SimpleItem student = parseStudent(jsonArray.getJSONObject(i));
                    students.add(student);
                }
            }
        }
    }

    private SimpleItem parseStudent(JSONObject jsonObject) {
        SimpleItem student = new SimpleItem();
        student.label = jsonObject.optString("full_name");
        student.value = jsonObject.optString("student_no");
        
        // Only a result of exactly 1 selects the student. Zero, a missing key or any other number
        // leaves selected untouched.
        int result = jsonObject.optInt("user_result", 0);
        if (result == 1) {
            student.selected = true;
        }
        return student;
    }
}
