/*
 * Builds an InfoBean notice from the response's "data" object.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.bean.InfoBean;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDetailResponse extends ResponseParser {

    public InfoBean notice;

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // Every field is read with get*, so a missing key throws. If data itself is missing,
        // notice is not replaced; if a later key is missing, notice holds a partly filled bean.
        JSONObject job = response.getJSONObject("data");
        notice = new InfoBean();
        notice.id = job.getInt("id");
        notice.title = job.getString("title");
        notice.type = job.getString("type");
        notice.content = job.getString("content");
        notice.url = job.getString("href");
        notice.level = job.getString("level");
        notice.showPolicy = job.getString("show_policy");
    }
}
