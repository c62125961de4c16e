/*
 * Parses a discussion-group list. Each element of the top-level rows array becomes a CourseBean
 * carrying the group id, creator, chat conversation id and validity. Its member array becomes
 * GroupBean entries stored in that CourseBean's groups list.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CourseBean;
import com.galsavio.bean.GroupBean;

/**
 * @de 讨论组列表返回结果
 */
public class PrivateChatListResponse extends ResponseParser {

    public ArrayList<CourseBean> groups;

    public int count;

    @Override
    public void parseBody(JSONObject jsonObject) throws JSONException {
        // A missing rows key throws JSONException and aborts the whole parse.
        JSONArray jsonArray = jsonObject.getJSONArray("rows");

        groups = new ArrayList<CourseBean>();
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                CourseBean group = parseGroup(jsonArray.getJSONObject(i));
                groups.add(group);
            }
        }
    }

    private CourseBean parseGroup(JSONObject jsonObject) throws JSONException {
        CourseBean group = new CourseBean();
        group.id = jsonObject.optString("id");
        group.createrId = jsonObject.optString("creater_id");
        group.conversationId = jsonObject.optString("em_group_id");
        // A group is valid only when valid_flag is exactly "Y"; an absent or other value gives
        // false.
        group.valid = "Y".equals(jsonObject.optString("valid_flag"));

        group.groups = new ArrayList<GroupBean>();
        // member is required as well, so one group without it makes the whole list fail to parse.
        JSONArray jsonArray = jsonObject.getJSONArray("member");
        if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                GroupBean client = parseMember(jsonArray.getJSONObject(i));
                group.groups.add(client);
            }
        }

        return group;
    }

    private GroupBean parseMember(JSONObject jsonObject) {
        GroupBean client = new GroupBean();

        client.userId = jsonObject.optString("user_id");
        client.fullName = jsonObject.optString("full_name");
        // The message list shows the other member under nickName.
        client.nickName = client.fullName;
        client.avatarUrl = jsonObject.optString("avatar_url");

        return client;
    }
}
