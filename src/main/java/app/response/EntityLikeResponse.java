/*
 * Turns the "data" array of like records into a map keyed by entity id, each entry holding the
 * like flag, like count and score.
 */
package app.response;

import java.util.HashMap;

import app.api.ResponseParser;
import com.galsavio.bean.CountBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityLikeResponse extends ResponseParser {

    /**
     * Stays null when parseBody returns early, so callers must check for null rather than expect
     * an empty map.
     */
    private HashMap<String, CountBean> entityMap;

    public HashMap<String, CountBean> getEntityMap() {
        return entityMap;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // A null response, a missing data key or a JSON-null data value returns without throwing
        // and leaves entityMap unchanged.
        if(response==null||!response.has("data")||response.isNull("data")){
            return;
        }
        JSONArray array = response.optJSONArray("data");
        entityMap = new HashMap<>();
        int count = array.length();
        for (int i = 0; i < count ; i++) {
            CountBean bean = new CountBean();
            JSONObject data = array.getJSONObject(i);
            bean.entityId = data.optString("entity_id");
            bean.liked = data.optString("ilike");
            bean.likeCount = data.optInt("like_count");
            bean.score = data.optInt("score");
            // A later record with the same entity_id replaces an earlier one, and all records
            // without entity_id share the empty-string key.
            entityMap.put(bean.entityId,bean);
        }
    }

}
