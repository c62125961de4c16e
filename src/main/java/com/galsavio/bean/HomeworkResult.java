package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A handed-in homework result, and the appraisal of it that HWResultActivity sends.
 */
public class HomeworkResult implements Serializable {
    public String id;
    public String content;
    public TeamMember student;
    public ArrayList<ScoreItem> scores = new ArrayList<ScoreItem>();

    /**
     * The appraisal as the server's save_appraise takes it: the result, who is appraised and a
     * score for each appraise item.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("result_id", id);
        if (student != null) {
            json.put("team_id", student.id);
        }
        JSONArray array = new JSONArray();
        if (scores != null) {
            for (ScoreItem item : scores) {
                JSONObject object = new JSONObject();
                object.put("appraise_item_id", item.id);
                object.put("score", item.score);
                array.put(object);
            }
        }
        json.put("appraises", array);
        return json.toString();
    }
}
