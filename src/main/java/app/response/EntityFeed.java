/*
 * Parses a timeline page: the data array gives one TimelineItem per entry via parseEntity, and
 * has_more and marker are kept as raw strings for paging. parseEntity copies the display fields
 * and then works out addFlag from the item's type and entity type.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.TimelineItem;

public class EntityFeed extends ResponseParser {

    public ArrayList<TimelineItem> items;
    public String has_more;
    public String marker;

    @Override
    public void parseBody(JSONObject dataObj) throws JSONException {
        // data is required; a missing key throws before items is replaced.
        JSONArray timelineRows = dataObj.getJSONArray("data");
        has_more = dataObj.optString("has_more");
        marker = dataObj.optString("marker");

        items = new ArrayList<TimelineItem>();
        if (timelineRows != null && timelineRows.length() > 0) {
            for (int i = 0; i < timelineRows.length(); i++) {
                items.add(parseEntity(timelineRows.getJSONObject(i)));
            }
        }
    }

    private TimelineItem parseEntity(JSONObject timelineObj) throws JSONException {
        TimelineItem item = new TimelineItem();
        item.id = timelineObj.optString("id");
        item.entityType = timelineObj.optString("entity_type");

        item.postId = timelineObj.optString("post_id");
        item.entityContent = timelineObj.optString("entity_content");
        item.summary = timelineObj.optString("summary");
        item.createTime = timelineObj.optString("create_time");
        item.type = timelineObj.optString("type");
        item.typeContent = timelineObj.optString("type_content");
        item.iconUrl = timelineObj.optString("icon_url");

        // addFlag is set only for ADD items whose entity is neither FOLLOW_CIRCLE nor
        // CREATE_CIRCLE: type ADD with entity FOLLOW_CIRCLE leaves it unset, while ADD with any
        // other entity type sets it true.
        if ("ADD".equals(item.type)) {
            if (!"FOLLOW_CIRCLE".equals(item.entityType) && !"CREATE_CIRCLE".equals(item.entityType)) {
                item.addFlag = true;
            }
        }
        
        return item;
    }
}
