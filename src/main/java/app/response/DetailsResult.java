/*
 * Turns the data array into one AnswerOption per entry, each holding a user id and a list of
 * received type strings. A fresh list is built on every parse.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.AnswerOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 教学班成员已收到的礼物种类（gift/list_member_received_type）：data 数组，每项 user_id、
 * received_types（字符串数组）
 */
public class DetailsResult extends ResponseParser {
    public ArrayList<AnswerOption> memberDetails;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONArray array = body.getJSONArray("data");
        memberDetails = new ArrayList<AnswerOption>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            AnswerOption detail = new AnswerOption();
            detail.userId = item.optString("user_id");
            // receivedTypes is never null: when received_types is missing or not an array, the
            // null check in the loop condition leaves it empty.
            detail.receivedTypes = new ArrayList<String>();
            JSONArray types = item.optJSONArray("received_types");
            for (int j = 0; types != null && j < types.length(); j++) {
                detail.receivedTypes.add(types.optString(j));
            }
            memberDetails.add(detail);
        }
    }
}
