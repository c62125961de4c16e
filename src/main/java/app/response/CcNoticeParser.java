package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CourseBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班最新的系统消息和通知（ccmsg/get_last_msg）：data 对象中 last_sys_msg 为最新系统消息，
 * last_notice 为最新通知，各含 content、create_time、unread_count；没有时为 null。
 * 消息页把 ccNotice 显示在系统消息行，ccMessage 显示在通知行（置顶）。
 */
public class CcNoticeParser extends ResponseParser {
    public CourseBean ccNotice;
    public CourseBean ccMessage;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.getJSONObject("data");
        ccNotice = parseItem(data.optJSONObject("last_sys_msg"));
        ccMessage = parseItem(data.optJSONObject("last_notice"));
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
        return item;
    }
}
