/*
 * Splits the members of a "data" object into those who have viewed and those who have not, each
 * parsed into a GroupBean holding user id, name and student number.
 */
package app.response;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.GroupBean;

public class ViewStatusResponse extends ResponseParser {

    /** 已查看用户列表 */
    public ArrayList<GroupBean> viewedMembers;
    /** 未查看用户列表 */
    public ArrayList<GroupBean> unviewedMembers;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        // Both lists are created first, so they are empty rather than null if a later
        // getJSONObject or getJSONArray throws.
        viewedMembers = new ArrayList<GroupBean>();
        unviewedMembers = new ArrayList<GroupBean>();
        JSONObject data = body.getJSONObject("data");
        // unview and viewed are both required keys; the unviewed list is filled first.
        JSONArray unviewedArray = data.getJSONArray("unview");
        if(unviewedArray.length() > 0) {
            for(int i = 0; i < unviewedArray.length(); i++) {
                unviewedMembers.add(parseMember(unviewedArray.getJSONObject(i)));
            }
        }
        JSONArray viewedArray = data.getJSONArray("viewed");
        if(viewedArray.length() > 0) {
            for(int i = 0; i < viewedArray.length(); i++) {
                viewedMembers.add(parseMember(viewedArray.getJSONObject(i)));
            }
        }
    }

    
    /**
     * <p>
     * 解析成员
     * </p>
     * 
     * @param data
     * @return
     */
    private GroupBean parseMember(JSONObject data) {
        GroupBean item = new GroupBean();
        item.userId = data.optString("user_id");
        item.fullName = data.optString("full_name");
        item.studentNo = data.optString("student_no");
        return item;
    }
}
