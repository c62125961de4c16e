/*
 * Turns the required "data" array into a list of InteractionTag entries through parseTag, which
 * getTags returns after parsing.
 */
package app.response;

import java.util.ArrayList;

import app.api.ResponseParser;
import com.galsavio.bean.InteractionTag;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagListResponse extends ResponseParser {

    private ArrayList<InteractionTag> tags;

    public ArrayList<InteractionTag> getTags() {
        return tags;
    }

    @Override
    public void parseBody(JSONObject response) throws JSONException {
        // A missing data array throws before tags is replaced; an empty one gives an empty list.
        JSONArray array = response.getJSONArray("data");
        tags =  new ArrayList<>();
        int count = array.length();
        for (int i = 0; i < count ; i++) {
            tags.add(parseTag(array.getJSONObject(i)));
        }
    }

    /**
     * tag_id and tag are required, so one malformed element aborts the whole list; result_count
     * defaults to 0.
     */
    private InteractionTag parseTag(JSONObject data) throws JSONException {
        InteractionTag tag = new InteractionTag();
        tag.id = data.getString("tag_id");
        tag.tag = data.getString("tag");
        tag.resultCount = data.optInt("result_count");
        return tag;
    }
}
