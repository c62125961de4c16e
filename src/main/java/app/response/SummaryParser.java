/*
 * Reads a summary text, an image URL and a list of invalid user ids from the "data" object. The id
 * list is also read by parseError, but only for error codes CODE_1102 and CODE_1103, so those
 * failures still yield the list.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SummaryParser
 * @Description: 摘要响应解析器
 * 
 */
public class SummaryParser extends ResponseParser {
    public String summary;
    public String imageUrl;
    public ArrayList<String> invalidUserIds;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data = body.optJSONObject("data");
        summary = data.optString("summary");
        imageUrl = data.optString("image_url");
        // The list is replaced before the ids are read, so it is empty rather than null when no
        // ids are given.
        invalidUserIds = new ArrayList<String>();
        if (!data.isNull("invalid_user_ids")) {
            JSONArray ids = data.optJSONArray("invalid_user_ids");
            if (ids != null && ids.length() > 0) {
                for (int i = 0; i < ids.length(); i++) {
                    // optString turns each element into text, so numeric ids are kept as strings.
                    String id = ids.optString(i);
                    invalidUserIds.add(id);
                }
            }
        }
    }

    @Override
    public void parseError(JSONObject body, int errorCode) throws JSONException {
        // For any other code the method does nothing and invalidUserIds keeps its previous value.
        if (errorCode == CODE_1102 || errorCode == CODE_1103) {
            JSONObject data = body.optJSONObject("data");
            invalidUserIds = new ArrayList<String>();
            if (!data.isNull("invalid_user_ids")) {
                JSONArray ids = data.optJSONArray("invalid_user_ids");
                if (ids != null && ids.length() > 0) {
                    for (int i = 0; i < ids.length(); i++) {
                        String id = ids.optString(i);
                        invalidUserIds.add(id);
                    }
                }
            }
        }
    }
}
