/*
 * Reads a user's full profile from data into a new UserInfo after the parent parse. Identity keys
 * are required, name fields are taken only when non-null, and the rest use opt reads with empty or
 * zero defaults. The two balances are summed into one amount.
 */
package app.response;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;
import com.galsavio.bean.UserInfo;

/**
 * 用户资料接口返回的数据
 */
public class UserProfileResponse extends ResponseParser {

    public UserInfo userInfo;

    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);

        // Without a data object the method returns before creating a UserInfo, so userInfo keeps
        // its earlier value, null on a first parse.
        JSONObject data = body.optJSONObject("data");
        if (data == null) {
            // 没有data时不解析
            return;
        }

        userInfo = new UserInfo();

        // user_id, account_name and avatar_url are read with getString and throw when missing,
        // after userInfo has already been replaced by the new, partly filled object.
        userInfo.userId = data.getString("user_id");
        userInfo.accountName = data.getString("account_name");
        userInfo.avatarUrl = data.getString("avatar_url");
        userInfo.studentLevel = data.optInt("student_level");
        userInfo.teacherScore = data.optInt("teacher_score");
        userInfo.studentScore = data.optInt("student_score");
        userInfo.emPassword = data.optString("em_pwd");
        // The three name fields stay unset when their key is missing or JSON null.
        if (!data.isNull("nick_name")) {
            userInfo.nickName = data.getString("nick_name");
        }
        if (!data.isNull("full_name")) {
            userInfo.fullName = data.getString("full_name");
        }
        if (!data.isNull("student_no")) {
            userInfo.studentNo = data.getString("student_no");
        }
        userInfo.accessId = data.optString("access_id");
        userInfo.accessSecret = data.optString("access_secret");
        userInfo.phoneNumber = data.optString("phone_number");
        userInfo.phoneNumberFlag = data.optString("phone_number_flag");
        userInfo.emailFlag = data.optString("email_flag");
        userInfo.lastSecUpdateTs = data.optString("last_sec_update_ts_s");
        userInfo.lastSecUpdateTime = data.optString("last_sec_update_time");
        // acceptedAgreement is true only when accept_agreement_flag is exactly Y.
        userInfo.acceptedAgreement = data.optString("accept_agreement_flag").equals("Y");
        userInfo.schoolId = data.optString("school_id");
        userInfo.schoolName = data.optString("school_name");
        userInfo.departmentId = data.optString("department_id");
        userInfo.departmentName = data.optString("department_name");
        userInfo.gender = data.optInt("gender");
        userInfo.userType = data.optString("user_type");
        // amount holds the sum of both balances, with a missing one counting as 0: amount 30 and
        // sys_amount 20 give 50.
        userInfo.amount = data.optInt("amount") + data.optInt("sys_amount");

        userInfo.authLevel = data.optInt("auth_level");
        userInfo.teacherScoreUsed = data.optInt("teacher_score_used");
        
        userInfo.profileCompleteFlag = data.optString("profile_complete_flag");
        userInfo.birthDate = data.optString("birth_date");
    }
}
