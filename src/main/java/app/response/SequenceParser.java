/*
 * Reads the "sequence" string of a response into the public sequence field; an absent key leaves
 * it as an empty string.
 */
package app.response;

import app.api.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName SequenceParser
 * @Description 返回json只有一个sequence时
 * 
 */
public class SequenceParser extends ResponseParser {
    public String sequence;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        sequence = body.optString("sequence");
    }
}
