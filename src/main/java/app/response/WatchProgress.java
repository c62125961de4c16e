/*
 * Reads watch positions from the required data object into a SyncStateBean: last_watch_to goes to
 * size and watch_to to downloadedSize.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.SyncStateBean;

public class WatchProgress extends ResponseParser {

    public SyncStateBean watchProgress;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        JSONObject data = body.getJSONObject("data");
        this.watchProgress = new SyncStateBean();
        // Both keys are read with getInt, so a missing or non-numeric value throws.
        this.watchProgress.size = data.getInt("last_watch_to");
        this.watchProgress.downloadedSize = data.getInt("watch_to");

    }
}
