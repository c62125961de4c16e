/*
 * Reads an item's id and updated status, then packs the auto-end details into an Interaction: the
 * auto_end flag, duration_to_end stored in currentIndex, and the auto_end_time text.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.Interaction;

public class StatusUpdate extends ResponseParser {

    public String        id;
    public String        updatedStatus;

    private Interaction  autoEndInfo;

    public Interaction getAutoEndInfo() {
        return autoEndInfo;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        id = body.optString("id");
        updatedStatus = body.optString("updated_status");

        // A new Interaction is made on every parse, so getAutoEndInfo returns null only before the
        // first parse.
        autoEndInfo = new Interaction();
        autoEndInfo.autoEnd = body.optString("auto_end");
        autoEndInfo.currentIndex = body.optInt("duration_to_end");
        autoEndInfo.autoEndTimeText = body.optString("auto_end_time");
    }
}
