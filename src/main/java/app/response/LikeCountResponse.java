/*
 * Reads a single entity's like count and id from the top level of the response, not from a data
 * object.
 */
package app.response;

import app.api.ResponseParser;
import org.json.JSONException;
import org.json.JSONObject;

public class LikeCountResponse extends ResponseParser {

    private int likeCount;

    private String entityId;

    public int getLikeCount() {
        return likeCount;
    }

    public String getEntityId() {
        return entityId;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // Both reads are optional: a missing like_count gives 0 and a missing entity_id gives an
        // empty string.
        likeCount = response.optInt("like_count");
        entityId = response.optString("entity_id");
    }
}
