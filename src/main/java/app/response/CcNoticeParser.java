/*
 * Reads a class's latest notice and system message from the data object into two CourseBeans. Each
 * is null when its entry is missing or not an object, and the system message is flagged as pinned.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CourseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班最新的系统消息和通知（ccmsg/get_last_msg）：data 对象中 last_sys_msg 为最新系统消息，
 * last_notice 为最新通知，各含 content、create_time、unread_count；没有时为 null。
 * 消息页把 ccNotice 显示在第一行（班课通知，未读数），ccMessage 显示在第二行（系统消息，未读时红点）。
 */
public class CcNoticeParser extends ResponseParser {
    public CourseBean ccNotice;
    public CourseBean ccMessage;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // data is required, and getJSONObject throws without it.
        JSONObject data = body.getJSONObject("data");
        ccNotice = parseItem(data.optJSONObject("last_notice"));
        ccMessage = parseItem(data.optJSONObject("last_sys_msg"));
        if (ccMessage != null) {
            ccMessage.pinned = true;
        }
    }

    private CourseBean parseItem(JSONObject json) {
        if (json == null) {
            return null;
        }
        CourseBean item = new CourseBean();
        item.lastMessage = json.optString("content");
        item.setTimeText(json.optString("create_time"));
        item.unreadCount = json.optInt("unread_count");
        // read is true only with nothing unread, and a missing unread_count gives 0 and so counts
        // as read.
        item.read = item.unreadCount == 0;
        return item;
    }
}
