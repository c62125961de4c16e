/*
 * User profile that fills itself from a server reply: parseBody reads the "user" object and maps
 * its keys onto the public fields. The constants spell out the Y/N flags, auth phases, user types
 * and member levels that the matching fields carry. verified and registered are not set by
 * parseBody.
 */
package com.galsavio.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.ResponseParser;

/**
 * <b>用户信息</b><br>
 * 类描述：定义用户的基本信息<br>
 */
public class UserInfo extends ResponseParser implements Serializable {
    /** 是--Y */
    public static final String FLAG_YES = "Y";

    /** 否--N */
    public static final String FLAG_NO = "N";

    /** 未申请与未提交资料--0 */
    public static final int AUTH_PHASE_NONE = 0;

    /** 已提交资料,待审核--1 */
    public static final int AUTH_PHASE_SUBMITTED = 1;

    /** 审核通过--2 */
    public static final int AUTH_PHASE_PASSED = 2;

    /** 老师身份--T */
    public static final String TYPE_TEACHER = "T";

    /** 学生身份--S */
    public static final String TYPE_STUDENT = "S";

    /** 其他身份--O */
    public static final String TYPE_OTHER = "O";

    /** 基础会员--0 */
    public static final int LEVEL_BASE = 0;

    /** 超级会员--10 */
    public static final int LEVEL_TEN = 10;

    /** 超神会员--20 */
    public static final int LEVEL_TWENTY = 20;

    public String userId;
    public String accountName;
    public String nickName;
    public String avatarUrl;
    public String fullName;
    public String studentNo;
    public String emPassword;//环信密码
    public String accessId;//MQ
    public String accessSecret;//MQ
    /** 用户等级 */
    public int studentLevel;
    public int teacherScore;
    public int studentScore;

    public boolean acceptedAgreement = false;

    /** 手机等证相关信息 */
    public String phoneNumber;
    public String phoneNumberFlag;
    public String emailFlag;
    public String lastSecUpdateTs;
    public String lastSecUpdateTime;

    /** 学校ID */
    public String schoolId;
    public String schoolName;
    /** 院系ID */
    public String departmentId;
    public String departmentName;

    /** 性别，-1:未知 */
    public int gender = -1;

    /** 用户身份,T:老师、S：学生、O：其他 */
    public String userType;

    public int amount;

    /** 出生年月 */
    public String birthDate;

    /** 认证等级 */
    public int authLevel;

    /** 老师信誉积分 */
    public int teacherScoreUsed;

    /** 个人信息是否完善 Y:完善，N:未完善 */
    public String profileCompleteFlag = FLAG_NO;

    public int authPhase;

    /** 认证失败的原因 */
    public String authFailDesc;

    public int shareCount;

    public boolean verified;
    /**
     *绑定庄园豆总个数
     */
    public int giftBeanCount;
    /** Set while the user fills in his details right after registering. */
    public boolean registered;
    @Override
    public void parseBody(JSONObject data) throws JSONException {
        // getJSONObject and the three getString calls throw JSONException when "user", user_id,
        // account_name or avatar_url is missing, so such a reply fails partway, and the fields
        // read before the failure are already changed.
        JSONObject baseInfo = data.getJSONObject("user");
        userId = baseInfo.getString("user_id");
        accountName = baseInfo.getString("account_name");
        avatarUrl = baseInfo.getString("avatar_url");
        // optInt returns 0 for a missing or non-numeric key, so an absent level or score reads as
        // 0 instead of failing.
        studentLevel = baseInfo.optInt("student_level");
        teacherScore = baseInfo.optInt("teacher_score");
        studentScore = baseInfo.optInt("student_score");
        emPassword = baseInfo.optString("em_pwd");

        // The isNull guards leave a field untouched when its key is missing or holds JSON null, so
        // nickName, fullName, studentNo, birthDate and authFailDesc keep their previous value
        // (null on a fresh object) and gender stays -1.
        if (!baseInfo.isNull("nick_name")) {
            nickName = baseInfo.getString("nick_name");
        }

        if (!baseInfo.isNull("full_name")) {
            fullName = baseInfo.getString("full_name");
        }
        if (!baseInfo.isNull("student_no")) {
            studentNo = baseInfo.getString("student_no");
        }

        accessId = baseInfo.optString("access_id");
        accessSecret = baseInfo.optString("access_secret");
        phoneNumber = baseInfo.optString("phone_number");
        phoneNumberFlag = baseInfo.optString("phone_number_flag");
        emailFlag = baseInfo.optString("email_flag");
        lastSecUpdateTs = baseInfo.optString("last_sec_update_ts_s");
        lastSecUpdateTime = baseInfo.optString("last_sec_update_time");

        // optString yields an empty string for a missing key, so equals never sees null; only an
        // exact "Y" sets the flag, while "N", "y" or a missing key give false.
        acceptedAgreement = baseInfo.optString("accept_agreement_flag").equals(UserInfo.FLAG_YES);

        schoolId = baseInfo.optString("school_id");
        schoolName = baseInfo.optString("school_name");
        departmentId = baseInfo.optString("department_id");
        departmentName = baseInfo.optString("department_name");

        if (!baseInfo.isNull("gender")) {
            gender = baseInfo.optInt("gender");
        }

        if (!baseInfo.isNull("user_type")) {
            userType = baseInfo.optString("user_type");
        }

        // The stored amount is the sum of two keys: amount 30 and sys_amount 20 give 50, and a
        // missing key counts as 0.
        amount = baseInfo.optInt("amount") + baseInfo.optInt("sys_amount");

        authLevel = baseInfo.optInt("auth_level");
        teacherScoreUsed = baseInfo.optInt("teacher_score_used");

        // This overwrites the FLAG_NO default every time, so a reply without the key leaves an
        // empty string rather than "N".
        profileCompleteFlag = baseInfo.optString("profile_complete_flag");

        if (!baseInfo.isNull("birth_date")) {
            birthDate = baseInfo.optString("birth_date");
        }

        // A missing auth_phase gives 0, the same as AUTH_PHASE_NONE.
        authPhase = baseInfo.optInt("auth_phase");

        if (!baseInfo.isNull("auth_fail_desc")) {
            authFailDesc = baseInfo.optString("auth_fail_desc");
        }

        shareCount = baseInfo.optInt("share_count");
        giftBeanCount = baseInfo.optInt("gift_bean_count");
    }

}
