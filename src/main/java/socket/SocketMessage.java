package socket;

import com.galsavio.bean.GroupBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One message from the check-in / class performance socket: a JSON object whose "type" names it
 * (auth_ok, stage_open_ok, member_checkin, hand_up_stage_open, join_ok, member_hand_up_ok, ...).
 * Errors carry "error_code"; members carry user_id, member_id, full_name, avatar_url;
 * member lists sit in "member_list". It is kept as text so that it can travel in an Intent.
 */
public class SocketMessage implements Serializable {

    private final String json;
    private transient JSONObject object;

    public SocketMessage(String json) {
        this.json = json;
    }

    final JSONObject object() {
        if (object == null) {
            try {
                object = new JSONObject(json);
            } catch (JSONException e) {
                object = new JSONObject();
            }
        }
        return object;
    }

    public String getType() {
        return object().optString("type");
    }

    public String getAction() {
        return getType();
    }

    public String getCommand() {
        return getType();
    }

    public boolean isPing() {
        return "ping".equals(getType());
    }

    public int getErrorCode() {
        return object().optInt("error_code");
    }

    public int getCode() {
        return getErrorCode();
    }

    public int getResultCode() {
        return getErrorCode();
    }

    public String getCheckInId() {
        return object().optString("checkin_id");
    }

    public int getTotalCount() {
        return object().optInt("total_count");
    }

    public String getUserName() {
        return object().optString("full_name");
    }

    /** The seats of an answer race; below 1 for a hand-up stage. */
    public int getLimitCount() {
        return object().optInt("limit_count");
    }

    public int getPerformLimitCount() {
        return getLimitCount();
    }

    public boolean isHandUp() {
        return getLimitCount() < 1;
    }

    public String getCreatorName() {
        return object().optString("creator_name", null);
    }

    /** Whether this student has joined the open stage already. */
    public boolean needJoinStage() {
        return !object().optBoolean("joined");
    }

    public String getMemberId() {
        return object().optString("member_id");
    }

    public String getUserId() {
        return object().optString("user_id");
    }

    public String getFullName() {
        return object().optString("full_name");
    }

    public String getMemberName() {
        return getFullName();
    }

    public String getAvatarUrl() {
        return object().optString("avatar_url");
    }

    public String getMemberAvatar() {
        return getAvatarUrl();
    }

    public int getHandUpCount() {
        return object().optInt("hand_up_count");
    }

    /** The members who have put up a hand (join_ok) or whom the teacher picked (hand_up_stage_closed). */
    public ArrayList<GroupBean> getMemberList() {
        ArrayList<GroupBean> members = new ArrayList<GroupBean>();
        JSONArray list = object().optJSONArray("member_list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            GroupBean member = new GroupBean();
            member.userId = item.optString("user_id");
            member.fullName = item.optString("full_name");
            member.avatarUrl = item.optString("avatar_url");
            members.add(member);
        }
        return members;
    }

    public ArrayList<GroupBean> getResultMemberList() {
        return getMemberList();
    }

    @Override
    public String toString() {
        return json;
    }
}
