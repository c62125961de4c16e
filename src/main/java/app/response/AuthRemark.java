/*
 * Reads the authentication level and an optional remark from the required data object after the
 * parent parse; the class is also Serializable.
 */
package app.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * 取得认证级别及备注信息
 * 
 */
public class AuthRemark extends ResponseParser implements Serializable {

    public int authLevel;
    public String remark;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);
        JSONObject data = body.getJSONObject("data");
        authLevel = data.optInt("auth_level");
        // A JSON-null or missing remark leaves the field unassigned.
        if (!data.isNull("remark")) {
            this.remark = data.optString("remark");
        }
    }
}
