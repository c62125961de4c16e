/*
 * Reads the paging fields and then builds one CourseSetting per notice in data, reusing
 * CourseSetting members to hold the notice fields.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CourseSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班通知列表（ccmsg/list_cc_notice），分页：marker 为下一页的游标，has_more 为 "Y" 时还有下一页。
 * data 数组每项 id、content、creater_name、create_time、read_flag（"Y" 已读）、read_count。
 */
public class NoticeListParser extends ResponseParser {
    public String marker;
    public boolean hasMore;
    public ArrayList<CourseSetting> notices;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // marker and hasMore are set before data is checked, so a response without data still
        // updates them even though the parse then throws.
        marker = body.optString("marker");
        hasMore = "Y".equals(body.optString("has_more"));
        JSONArray array = body.getJSONArray("data");
        notices = new ArrayList<CourseSetting>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            CourseSetting notice = new CourseSetting();
            notice.courseId = item.optString("id");
            notice.name = item.optString("content");
            notice.endTime = item.optString("creater_name");
            notice.setValue(item.optString("create_time"));
            // Only the exact string "Y" marks a notice as read, so a missing flag reads as unread.
            // A missing read_count reads as 0.
            notice.allowed = "Y".equals(item.optString("read_flag"));
            notice.sortOrder = item.optInt("read_count");
            notices.add(notice);
        }
    }
}
