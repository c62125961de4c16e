/*
 * Reads the single "id" string of a response into a private field exposed by getId; a missing id
 * yields an empty string.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName IdParser
 * @Description 返回json只有一个id时（如{"id":"1234"}）
 * 
 */
public class IdParser extends ResponseParser {
    private String id;

    public String getId() {
        return id;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        id = body.optString("id");
    }
}
