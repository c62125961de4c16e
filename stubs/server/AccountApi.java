// Part of the replacement for the app's backend: accounts, login, verification codes, profile and the user's class list.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Table "user" holds one row per account by user_id: the profile fields that app's UserInfo reads,
 * plus user_pwd and email, which no reply hands out, and em_user (the chat user name).
 * <p>
 * Table "clazzcourse" (rows by id, with the fields of InvitationListParser) and table "member"
 * (rows with clazz_course_id and user_id) are filled by the class calls; a user's classes are the
 * ones the user created or is a member of.
 * <p>
 * For the start screen: table "pn" holds the pushes other calls send (rows with user_id,
 * clazz_course_id, read "Y"/"N"); table "sysmsg" the system messages (rows by id with the fields
 * of NoticeDetailResponse, id a number) and "sysmsg_record" who has seen which. CircleApi answers
 * whether circle posts are unread.
 */
public final class AccountApi {
    static final String EMAIL = "^([a-zA-Z0-9\\_\\-\\.])+@([a-zA-Z0-9_-])+((\\.[a-zA-Z0-9_-]{2,3}){1,2})$";
    static final String PASSWORD = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,16}$";
    static final String PHONE = "^1\\d{10}$";
    static final int COUNT_DOWN = 60;

    /** The profile keys of a user row that UserInfo reads. */
    static final String[] PROFILE = { "user_id", "account_name", "avatar_url", "student_level", "teacher_score",
            "student_score", "nick_name", "full_name", "student_no", "phone_number", "phone_number_flag",
            "email_flag", "last_sec_update_ts_s", "last_sec_update_time", "accept_agreement_flag", "school_id",
            "school_name", "department_id", "department_name", "gender", "user_type", "amount", "sys_amount",
            "auth_level", "teacher_score_used", "profile_complete_flag", "birth_date", "auth_phase",
            "auth_fail_desc", "share_count", "gift_bean_count", "em_pwd" };

    /** The keys of a class that InvitationListParser reads with getString. */
    static final String[] CLASS_REQUIRED = { "id", "status", "create_time", "invitation_code", "digital_book_id",
            "creater_id", "creater_full_name", "clazz_id", "clazz_name", "course_name", "school_id", "school_name",
            "department_id", "department_name", "join_allowed_flag", "member_last_update_time",
            "interaction_last_update_time", "res_last_update_time", "notice_last_update_time",
            "interaction_updated", "res_updated", "notice_updated", "member_updated", "is_cover_manul_set" };

    /** The keys it reads when present. */
    static final String[] CLASS_OPTIONAL = { "last_update_time", "learning_requirements", "teaching_schedule",
            "exam_arrange", "digital_book_title", "avatar_url", "digital_book_small_image_url",
            "digital_book_cover_image_url", "cover_url1", "cover_url2", "course_id", "stat_type",
            "digital_book_publishers", "digital_book_authors" };

    /** Help texts for common/get_information. */
    static final String[][] INFORMATION = {
            { "forget_pwd_email_msg", "The mail holds a code for setting a new password. It is valid for 10 minutes." },
            { "forget_pwd_phone_msg", "The text message holds a code for setting a new password. It is valid for 10 minutes." } };

    private AccountApi() {
    }

    static void register(ReplacementServer s) {
        s.openRoute("passport/register", r -> register(s, r));
        s.openRoute("passport/register_via_phone_number", r -> registerViaPhone(s, r));
        s.openRoute("passport/login", r -> login(s, r));
        s.openRoute("passport/login_via_verification_code", r -> loginViaCode(s, r));
        s.openRoute("passport/get_account_info", r -> accountInfo(s, r));
        s.openRoute("passport/reset_password_sendmail", r -> sendResetMail(s, r));
        s.openRoute("passport/reset_pwd_via_code", r -> resetPassword(s, r));
        s.openRoute("verification_code/send_sms", r -> sendSms(s, r));
        s.openRoute("verification_code/verify_code", r -> verifyCode(s, r));
        s.openRoute("common/get_information", r -> information(r));
        s.route("user/profile", r -> ReplacementServer.ok().put("user", profile(s, r.user)));
        s.route("user/logout", r -> {
            s.table("session").remove(r.accessId);
            return ReplacementServer.ok();
        });
        s.route("user/accept_agreement", r -> {
            r.user.put("accept_agreement_flag", "Y");
            return ReplacementServer.ok();
        });
        s.route("user/report_app_info", r -> {
            JSONObject session = s.table("session").get(r.accessId);
            for (String key : new String[] { "device_code", "app_version_number", "app_version_name", "app_id",
                    "system_version" }) {
                session.put(key, r.param(key));
            }
            return ReplacementServer.ok();
        });
        s.route("user/request_em_pwd", r -> ReplacementServer.ok().put("em_pwd", r.user.getString("em_pwd")));
        s.route("user/update_password", r -> updatePassword(s, r));
        s.route("clazzcourse/my_cc", r -> myClasses(s, r));
        s.route("clazzcourse/list_my", r -> listMyClasses(s, r));
        s.route("ccmsg/list_pn", r -> unreadPushes(s, r));
        s.route("sysmsg/get_sysmsg", r -> systemMessage(s, r));
        s.route("sysmsg/save_record", r -> {
            s.table("sysmsg_record").put(r.userId() + "/" + r.param("id"), new JSONObject()
                    .put("user_id", r.userId()).put("sysmsg_id", r.param("id")).put("create_time", ReplacementServer.now()));
            return ReplacementServer.ok();
        });
    }

    /** The user whose account name, e-mail or phone number this is, or null. */
    public static JSONObject findUser(ReplacementServer s, String account) {
        if (account.isEmpty()) {
            return null;
        }
        for (JSONObject user : s.table("user").values()) {
            if (account.equals(user.optString("account_name")) || account.equals(user.optString("email"))
                    || account.equals(user.optString("phone_number"))) {
                return user;
            }
        }
        return null;
    }

    static JSONObject newUser(ReplacementServer s, String accountName, String password) throws Exception {
        JSONObject user = new JSONObject();
        user.put("user_id", s.newId());
        user.put("account_name", accountName);
        user.put("avatar_url", "");
        user.put("user_pwd", password);
        user.put("phone_number", "");
        user.put("phone_number_flag", "N");
        user.put("email_flag", "N");
        user.put("accept_agreement_flag", "N");
        user.put("user_type", "");
        user.put("school_id", "");
        user.put("school_name", "");
        user.put("department_id", "");
        user.put("department_name", "");
        user.put("em_user", ChatApi.chatName(user.getString("user_id")));
        user.put("em_pwd", s.newId().toLowerCase());
        securityChanged(user);
        s.table("user").put(user.getString("user_id"), user);
        return user;
    }

    /** Marks a change of password or binding: the app shows it as last_sec_update_*. */
    static void securityChanged(JSONObject user) throws Exception {
        user.put("last_sec_update_ts_s", String.valueOf(System.currentTimeMillis() / 1000));
        user.put("last_sec_update_time", ReplacementServer.now());
    }

    /** The profile fields of a user row; profile_complete_flag follows from name, type and school. */
    static JSONObject profile(ReplacementServer s, JSONObject user) throws Exception {
        JSONObject out = new JSONObject();
        for (String key : PROFILE) {
            if (user.has(key)) {
                out.put(key, user.get(key));
            }
        }
        boolean complete = !user.optString("full_name").isEmpty() && !user.optString("user_type").isEmpty()
                && !user.optString("school_id").isEmpty();
        out.put("profile_complete_flag", complete ? "Y" : "N");
        out.put("teacher_score", ClassApi.teacherScore(s, user.optString("user_id")));
        return out;
    }

    static JSONObject loggedIn(ReplacementServer s, JSONObject user) throws Exception {
        String[] session = s.openSession(user.getString("user_id"));
        JSONObject out = profile(s, user);
        out.put("access_id", session[0]);
        out.put("access_secret", session[1]);
        return ReplacementServer.ok().put("user", out);
    }

    private static JSONObject register(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String account = r.param("account_name");
        if (!account.matches(EMAIL)) {
            return ReplacementServer.error(1008, "account must be an e-mail address");
        }
        if (!r.param("user_pwd").matches(PASSWORD)) {
            return ReplacementServer.error(1009, "password must be 8 to 16 letters and digits");
        }
        if (findUser(s, account) != null) {
            return ReplacementServer.error(1010, "account exists");
        }
        JSONObject user = newUser(s, account, r.param("user_pwd"));
        user.put("email", account);
        user.put("email_flag", "Y");
        return ReplacementServer.ok();
    }

    private static JSONObject registerViaPhone(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String phone = r.param("phone_number");
        if (!r.param("user_pwd").matches(PASSWORD)) {
            return ReplacementServer.error(1009, "password must be 8 to 16 letters and digits");
        }
        if (findUser(s, phone) != null) {
            return ReplacementServer.error(1103, "phone number registered");
        }
        int check = s.checkCode(phone, "RGS", r.param("verification_code"), true);
        if (check != 0) {
            return ReplacementServer.error(check, "verification code wrong or expired");
        }
        JSONObject user = newUser(s, phone, r.param("user_pwd"));
        user.put("phone_number", phone);
        user.put("phone_number_flag", "Y");
        user.put("accept_agreement_flag", "Y".equals(r.param("accept_agreement_flag")) ? "Y" : "N");
        return ReplacementServer.ok();
    }

    private static JSONObject login(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject user = findUser(s, r.param("account_name"));
        if (user == null || !user.optString("user_pwd").equals(r.param("user_pwd"))) {
            return ReplacementServer.error(1007, "wrong account or password");
        }
        return loggedIn(s, user);
    }

    private static JSONObject loginViaCode(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String phone = r.param("phone_number");
        JSONObject user = findUser(s, phone);
        if (user == null || !phone.equals(user.optString("phone_number"))) {
            return ReplacementServer.error(1103, "phone number not registered");
        }
        int check = s.checkCode(phone, "LGN", r.param("verification_code"), true);
        if (check != 0) {
            return ReplacementServer.error(check, "verification code wrong or expired");
        }
        return loggedIn(s, user);
    }

    private static JSONObject accountInfo(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject user = findUser(s, r.param("account_name"));
        if (user == null) {
            return ReplacementServer.error(1101, "account not registered");
        }
        JSONObject out = new JSONObject();
        for (String key : new String[] { "email_flag", "phone_number_flag", "account_name", "phone_number" }) {
            out.put(key, user.optString(key));
        }
        return ReplacementServer.ok().put("user", out);
    }

    /** "Mails" a code for a new password to the account's e-mail address. */
    private static JSONObject sendResetMail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject user = findUser(s, r.param("account_name"));
        if (user == null || !"Y".equals(user.optString("email_flag"))) {
            return ReplacementServer.error(1001, "no account with this e-mail address");
        }
        s.newCode(user.getString("email"), "PWD");
        return ReplacementServer.ok();
    }

    /** Sets a new password with a code sent to the phone number or e-mail address. */
    private static JSONObject resetPassword(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String to = r.param("phone_number");
        JSONObject user = findUser(s, to);
        if (user == null || !(to.equals(user.optString("phone_number")) || to.equals(user.optString("email")))) {
            return ReplacementServer.error(1103, "not registered");
        }
        if (!r.param("user_pwd").matches(PASSWORD)) {
            return ReplacementServer.error(1009, "password must be 8 to 16 letters and digits");
        }
        int check = s.checkCode(to, "PWD", r.param("verification_code"), true);
        if (check != 0) {
            return ReplacementServer.error(check, "verification code wrong or expired");
        }
        user.put("user_pwd", r.param("user_pwd"));
        securityChanged(user);
        s.closeSessions(user.getString("user_id"), null);
        return ReplacementServer.ok();
    }

    /**
     * Types: RGS (register) and BND (bind) need a number nobody uses, LGN (login) and PWD (new
     * password) a registered one. A number gets one code per count-down.
     */
    private static JSONObject sendSms(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String phone = r.param("phone_number");
        String type = r.param("type");
        if (!phone.matches(PHONE)) {
            return ReplacementServer.error(1101, "not a phone number");
        }
        JSONObject user = findUser(s, phone);
        boolean registered = user != null && phone.equals(user.optString("phone_number"));
        if (registered && ("RGS".equals(type) || "BND".equals(type))) {
            return ReplacementServer.error(1102, "phone number registered");
        }
        if (!registered && ("LGN".equals(type) || "PWD".equals(type))) {
            return ReplacementServer.error(1103, "phone number not registered");
        }
        JSONObject sent = s.table("code").get(phone);
        if (sent != null && System.currentTimeMillis() - sent.getLong("sent_at") < COUNT_DOWN * 1000L) {
            return ReplacementServer.error(1104, "wait before asking again");
        }
        s.newCode(phone, type);
        return ReplacementServer.ok().put("count_down", COUNT_DOWN);
    }

    private static JSONObject verifyCode(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        int check = s.checkCode(r.param("phone_number"), r.param("type"), r.param("verification_code"), false);
        return check == 0 ? ReplacementServer.ok() : ReplacementServer.error(check, "verification code wrong or expired");
    }

    private static JSONObject information(ReplacementServer.Request r) throws Exception {
        for (String[] info : INFORMATION) {
            if (info[0].equals(r.param("type"))) {
                return ReplacementServer.ok().put("info", info[1]);
            }
        }
        return ReplacementServer.error(1001, "unknown type");
    }

    private static JSONObject updatePassword(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        if (!r.user.optString("user_pwd").equals(r.param("old_password"))) {
            return ReplacementServer.error(1005, "old password wrong");
        }
        if (!r.param("new_password").matches(PASSWORD)) {
            return ReplacementServer.error(1004, "password must be 8 to 16 letters and digits");
        }
        r.user.put("user_pwd", r.param("new_password"));
        securityChanged(r.user);
        s.closeSessions(r.userId(), r.accessId);
        return ReplacementServer.ok().put("last_sec_update_ts_s", r.user.getString("last_sec_update_ts_s"));
    }

    /** True if the user created the class or is one of its members. */
    static boolean inClass(ReplacementServer s, String userId, JSONObject clazz) {
        if (userId.equals(clazz.optString("creater_id"))) {
            return true;
        }
        for (JSONObject member : s.table("member").values()) {
            if (userId.equals(member.optString("user_id"))
                    && clazz.optString("id").equals(member.optString("clazz_course_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The name the app shows for a user: full name, nick name or account name. */
    static String displayName(JSONObject user) {
        for (String key : new String[] { "full_name", "nick_name", "account_name" }) {
            if (!user.optString(key).isEmpty()) {
                return user.optString(key);
            }
        }
        return "";
    }

    private static JSONObject myClasses(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        Map<String, JSONObject> users = s.table("user");
        for (JSONObject clazz : s.table("clazzcourse").values()) {
            if (!inClass(s, r.userId(), clazz)) {
                continue;
            }
            JSONObject out = new JSONObject();
            for (String key : CLASS_REQUIRED) {
                out.put(key, clazz.optString(key, key.endsWith("_updated") || key.startsWith("is_") ? "N" : ""));
            }
            JSONObject creator = users.get(clazz.optString("creater_id"));
            if (creator != null) {
                out.put("creater_full_name", displayName(creator));
                out.put("avatar_url", creator.optString("avatar_url"));
            }
            for (String key : CLASS_OPTIONAL) {
                if (clazz.has(key) && !clazz.isNull(key)) {
                    out.put(key, clazz.get(key));
                }
            }
            data.put(out);
        }
        JSONObject profile = profile(s, r.user);
        return ReplacementServer.ok().put("accept_agreement", r.user.optString("accept_agreement_flag"))
                .put("profile_complete_flag", profile.getString("profile_complete_flag")).put("data", data);
    }

    private static JSONObject listMyClasses(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject clazz : s.table("clazzcourse").values()) {
            if (inClass(s, r.userId(), clazz)) {
                JSONObject out = new JSONObject();
                for (String key : new String[] { "id", "clazz_name", "course_name", "cover_url1", "cover_url2" }) {
                    out.put(key, clazz.optString(key));
                }
                data.put(out);
            }
        }
        return ReplacementServer.ok().put("data", data);
    }

    /** Unread pushes per class of the user: data [{clazz_course_id, count}]. */
    private static JSONObject unreadPushes(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONArray data = new JSONArray();
        for (JSONObject clazz : s.table("clazzcourse").values()) {
            if (!inClass(s, r.userId(), clazz)) {
                continue;
            }
            int count = 0;
            for (JSONObject push : s.table("pn").values()) {
                if (r.userId().equals(push.optString("user_id")) && !"Y".equals(push.optString("read"))
                        && clazz.optString("id").equals(push.optString("clazz_course_id"))) {
                    count++;
                }
            }
            data.put(new JSONObject().put("clazz_course_id", clazz.optString("id")).put("count", count));
        }
        return ReplacementServer.ok().put("data", data);
    }

    /** The newest system message the user has not seen; 1001 when there is none. */
    private static JSONObject systemMessage(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        JSONObject newest = null;
        for (JSONObject message : s.table("sysmsg").values()) {
            if (!s.table("sysmsg_record").containsKey(r.userId() + "/" + message.optString("id"))) {
                newest = message;
            }
        }
        if (newest == null) {
            return ReplacementServer.error(1001, "no system message");
        }
        JSONObject out = new JSONObject();
        for (String key : new String[] { "id", "title", "type", "content", "href", "level", "show_policy" }) {
            out.put(key, "id".equals(key) ? newest.optInt(key) : newest.optString(key));
        }
        return ReplacementServer.ok().put("data", out);
    }
}
