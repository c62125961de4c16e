/*
 * Reads the required user object from a response body and copies four of its string fields into a
 * new FlagBean, exposed through the public account field. A missing user object throws
 * JSONException, while missing fields become empty strings.
 */
package app.response;

import app.api.ResponseParser;
import com.galsavio.bean.FlagBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用绑定的账号信息解析
 */
public class AccountInfoParser extends ResponseParser {
    public FlagBean account; // 绑定的邮箱或手机

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        JSONObject user = body.getJSONObject("user");
        account = new FlagBean();
        account.setTitle(user.optString("email_flag")); // 邮箱状态
        account.setSubtitle(user.optString("phone_number_flag")); // 手机状态
        account.setRemark(user.optString("account_name")); // 账号名称
        account.setSummary(user.optString("phone_number")); // 手机号码
    }

}
