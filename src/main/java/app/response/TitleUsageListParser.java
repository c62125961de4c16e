/*
 * Builds a list of ApiStatus entries from the "rows" array, each holding a title and how often it
 * has been used.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.ApiStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: TitleUsageListParser
 * @Description: 标题及使用次数列表
 * 
 */
public class TitleUsageListParser extends ResponseParser {
    public ArrayList<ApiStatus> items;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // A missing "rows" array throws JSONException; within each element, a missing title gives
        // an empty string and a missing use_count gives 0.
        JSONArray data = body.getJSONArray("rows");
        this.items = new ArrayList<ApiStatus>();
        for (int i = 0, size = data.length(); i < size; i++) {
            JSONObject obj = data.getJSONObject(i);
            ApiStatus status = parseItem(obj);
            this.items.add(status);
        }
    }

    private ApiStatus parseItem(JSONObject data) throws JSONException {
        ApiStatus status = new ApiStatus();
        status.message = data.optString("title");
        status.count = data.optInt("use_count");
        return status;
    }
}
