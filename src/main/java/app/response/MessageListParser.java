/*
 * Builds one CourseSetting per entry of the required data array, storing each message field in a
 * CourseSetting member with an unrelated name, so readers must follow this mapping.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CourseSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班公告列表（ccmsg/index）：data 数组，每项 id、clazz_course_id、content、creater_id、create_time
 */
public class MessageListParser extends ResponseParser {
    private ArrayList<CourseSetting> messages;

    public ArrayList<CourseSetting> getMessages() {
        return messages;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        // A new list is made on each parse. When data is missing, the throw above leaves messages
        // as it was, which is null before any successful parse.
        messages = new ArrayList<CourseSetting>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CourseSetting message = new CourseSetting();
            message.courseId = item.optString("id");
            message.remark = item.optString("clazz_course_id");
            message.name = item.optString("content");
            message.startTime = item.optString("creater_id");
            message.setValue(item.optString("create_time"));
            messages.add(message);
        }
    }
}
