/*
 * Splits the flat data object of a circle response into two beans: the circle's id, name and
 * creation time go into a CircleBean, the owner's identity, school and department into a UserInfo,
 * and the remark is kept separately. parseBody does not call the parent parse, and each call
 * replaces all three values.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.CircleBean;
import com.galsavio.bean.UserInfo;

/**
 * 圈子信息Response内容类
 * 
 */
public class CircleInfoResponse extends ResponseParser {

    private UserInfo circleUser;
    private CircleBean circle;
    private String remark;
    
    public UserInfo getCircleUser(){
        return circleUser;
    }
    
    public CircleBean getCircle(){
        return circle;
    }
    
    public String getRemark(){
        return remark;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject data =  body.optJSONObject("data");
        circleUser = new UserInfo();
        circle = new CircleBean();
        
        // Fields alternate between the two beans in the order the keys are read; all use opt
        // reads, so missing keys give empty strings.
        circle.id = data.optString("id");
        circleUser.userId = data.optString("user_id");
        circleUser.nickName = data.optString("nick_name");
        circle.name = data.optString("circle_name");
        circleUser.avatarUrl = data.optString("avatar_url");
        circleUser.schoolName = data.optString("school_name");
        circleUser.departmentName = data.optString("department_name");
        remark = data.optString("remark");
        circle.createTime = data.optString("create_time");
    }
}
