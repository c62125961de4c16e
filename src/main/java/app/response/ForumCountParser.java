/*
 * Maps each entity_id in data to its count, clearing the map first so that a reused parser keeps
 * only the latest response.
 */
package app.response;

import app.api.ResponseParser;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业讨论未读数（homework_comment/list_unread）：data 数组，每项 entity_id、count
 */
public class ForumCountParser extends ResponseParser {
    public HashMap<String, Integer> countByEntity = new HashMap<String, Integer>();

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        countByEntity.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // A repeated entity_id keeps the last count, and a missing id is stored under the
            // empty string.
            countByEntity.put(item.optString("entity_id"), item.optInt("count"));
        }
    }
}
