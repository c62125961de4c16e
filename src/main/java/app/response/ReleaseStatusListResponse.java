/*
 * Parses release statuses from the data array into ContactInfo beans, reusing their fields: name
 * holds the id, url the release status and code the release time.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.ContactInfo;

public class ReleaseStatusListResponse extends ResponseParser {
    private ArrayList<ContactInfo> releaseStatuses;

    public ArrayList<ContactInfo> getReleaseStatuses() {
        return releaseStatuses;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray data = body.getJSONArray("data");
        releaseStatuses = new ArrayList<ContactInfo>();
        int size = data.length();

        for (int i = 0; i < size; ++i) {
            releaseStatuses.add(parseReleaseStatus(data.getJSONObject(i)));
        }
    }

    private ContactInfo parseReleaseStatus(JSONObject object) throws JSONException {
        ContactInfo info = new ContactInfo();
        info.name = object.optString("id");
        // release_status and release_time are read with getString, so an entry missing either
        // throws, while a missing id only yields an empty name.
        info.url = object.getString("release_status");
        info.code = object.getString("release_time");
        return info;
    }
}
