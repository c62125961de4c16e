/*
 * Builds one InteractionTag from the "data" object and requires tag_id, tag and exist; a missing
 * key throws JSONException after tag has already been replaced with a new bean.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.bean.InteractionTag;
import org.json.JSONException;
import org.json.JSONObject;

public class TagDetailResponse extends ResponseParser {

    public InteractionTag tag ;

    public InteractionTag getTag() {
        return tag;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        tag = new InteractionTag();
        tag.id = data.getString("tag_id");
        tag.tag = data.getString("tag");
        tag.exist = data.getString("exist");
    }
}
