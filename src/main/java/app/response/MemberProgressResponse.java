/*
 * Parses per-member progress from the "data" array into ScoreEntry items holding a user id and a
 * progress value. It logs the raw body and the list size at verbose level.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import app.util.LogUtil;
import com.galsavio.bean.ScoreEntry;

public class MemberProgressResponse extends ResponseParser {

    // ArrayList 列表
    private ArrayList<ScoreEntry> memberProgresses;

    public ArrayList<ScoreEntry> getMemberProgresses() {
        // Calls size() on the list, so this must only run after a successful parseBody; before
        // that the list is null.
        LogUtil.verbose("memberprocessList   ", "memberprocessList--size----" + memberProgresses.size());
        return memberProgresses;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        LogUtil.verbose("moso", "memberprocesslist------  " + body.toString());
        JSONArray data = body.getJSONArray("data");
        memberProgresses = new ArrayList<ScoreEntry>();
        int length = data.length();
        for (int i = 0; i < length; i++) {
            memberProgresses.add(parseMemberProgress(data.getJSONObject(i)));
        }

    }

    /**
     * 解析成员的进度
     * 
     * @param data
     * @return
     * @throws JSONException
     */
    private ScoreEntry parseMemberProgress(JSONObject data) throws JSONException {
        ScoreEntry item = new ScoreEntry();
        // Both keys are required: a missing user_id or progress throws and stops the whole list.
        item.userId = data.getString("user_id");
        item.progress = data.getInt("progress");
        return item;
    }

}
