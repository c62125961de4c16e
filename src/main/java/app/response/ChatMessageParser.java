/*
 * Reads one page of system messages. The cursor and the more-pages flag come from the top level,
 * and each data entry becomes an EncryptedValue holding content as displayName and create_time
 * through setValue.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.EncryptedValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班系统消息（ccmsg/list_cc_msg），分页：marker 为下一页的游标，has_more 为 "Y" 时还有下一页。
 * data 数组每项 content、create_time。
 */
public class ChatMessageParser extends ResponseParser {
    public String cursor;
    public boolean hasMore;
    public ArrayList<EncryptedValue> items;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // marker is kept as given, and a missing key gives an empty cursor.
        cursor = body.optString("marker");
        // Only exactly "Y" means another page; any other value ends paging.
        hasMore = "Y".equals(body.optString("has_more"));
        JSONArray array = body.getJSONArray("data");
        items = new ArrayList<EncryptedValue>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            EncryptedValue message = new EncryptedValue();
            message.displayName = item.optString("content");
            message.setValue(item.optString("create_time"));
            items.add(message);
        }
    }
}
