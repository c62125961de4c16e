// Part of the replacement for the app's backend: account safety (password check, binding a phone number or an e-mail address), profile fields, avatar, real-name authentication and the app's version file.
package server;

import org.json.JSONObject;

/**
 * Works on the rows of table "user" (see AccountApi). Adds to a user row: email (the bound
 * address; account_name follows it as the app expects), auth_phase (19 while a real-name request
 * waits for review, 18 when it was refused, with auth_fail_desc), auth_full_name and
 * auth_image_url (the request), avatar_url (a file this server serves).
 * <p>
 * Table "school" (rows by school id with "name", filled by the class calls) names the school a
 * user picks. Table "app_version" holds the published releases (rows with version_id,
 * version_name, version_description and new_version_url, the URL of a file kept by saveFile);
 * ver-android-teach.php answers the newest.
 */
final class SettingsApi {
    static final int AUTH_LEVEL_PHONE = 10;
    static final int AUTH_LEVEL_REAL_NAME = 20;
    static final int AUTH_PHASE_REFUSED = 18;
    static final int AUTH_PHASE_IN_REVIEW = 19;

    private SettingsApi() {
    }

    static void register(ReplacementServer s) {
        s.route("user/check_password", r -> {
            if (r.param("password").isEmpty()) {
                return ReplacementServer.error(1001, "password empty");
            }
            return passwordRight(r, "password") ? ReplacementServer.ok()
                    : ReplacementServer.error(1005, "password wrong");
        });
        s.route("user/bind_email", r -> bindEmail(s, r));
        s.route("user/change_email", r -> changeEmail(s, r));
        s.route("user/unbind_email", r -> unbindEmail(r));
        s.route("user/bind_phone_number", r -> bindPhone(s, r));
        s.route("user/change_phone_number", r -> changePhone(s, r));
        s.route("user/unbind_phone_number", r -> unbindPhone(r));
        s.route("user/save_ext_info", r -> saveExtInfo(r));
        s.route("user/save", r -> saveUser(s, r));
        s.route("user/save_avatar", r -> {
            ReplacementServer.Upload file = r.files.get("userfile");
            if (file == null || file.data.length == 0) {
                return ReplacementServer.error(1001, "no image");
            }
            r.user.put("avatar_url", s.saveFile(file.fileName, file.data));
            return ReplacementServer.ok().put("avatar_url", r.user.getString("avatar_url"));
        });
        s.route("user/save_auth_info", r -> saveAuthInfo(s, r));
        s.route("user/get_verify_result", r -> {
            JSONObject data = new JSONObject().put("auth_level", r.user.optInt("auth_level"));
            if (r.user.optInt("auth_phase") == AUTH_PHASE_REFUSED) {
                data.put("remark", r.user.optString("auth_fail_desc"));
            }
            return ReplacementServer.ok().put("data", data);
        });
        s.openRoute("ver-android-teach.php", r -> newestVersion(s));
    }

    private static boolean passwordRight(ReplacementServer.Request r, String param) {
        return r.user.optString("user_pwd").equals(r.param(param));
    }

    /** True if another account uses this address or number as its name, e-mail or phone. */
    private static boolean usedByOther(ReplacementServer s, ReplacementServer.Request r, String account) {
        JSONObject other = AccountApi.findUser(s, account);
        return other != null && !other.optString("user_id").equals(r.userId());
    }

    private static JSONObject bindEmail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String email = r.param("email");
        if (!email.matches(AccountApi.EMAIL)) {
            return ReplacementServer.error(1001, "not an e-mail address");
        }
        if (usedByOther(s, r, email)) {
            return ReplacementServer.error(1101, "e-mail address in use");
        }
        if ("Y".equals(r.user.optString("email_flag"))) {
            return ReplacementServer.error(1102, "an e-mail address is bound already");
        }
        setEmail(r.user, email);
        return ReplacementServer.ok();
    }

    private static JSONObject changeEmail(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String email = r.param("email");
        if (!passwordRight(r, "user_pwd")) {
            return ReplacementServer.error(1101, "password wrong");
        }
        if (!email.matches(AccountApi.EMAIL)) {
            return ReplacementServer.error(1001, "not an e-mail address");
        }
        if (email.equals(r.user.optString("email"))) {
            return ReplacementServer.error(1103, "same e-mail address");
        }
        if (usedByOther(s, r, email)) {
            return ReplacementServer.error(1102, "e-mail address in use");
        }
        setEmail(r.user, email);
        return ReplacementServer.ok();
    }

    /** The bound address is the account name too, as the app keeps it. */
    private static void setEmail(JSONObject user, String email) throws Exception {
        user.put("email", email);
        user.put("email_flag", email.isEmpty() ? "N" : "Y");
        user.put("account_name", email);
        AccountApi.securityChanged(user);
    }

    /** 1102: the phone number is the only other way in, and it is not bound. */
    private static JSONObject unbindEmail(ReplacementServer.Request r) throws Exception {
        if (!passwordRight(r, "user_pwd")) {
            return ReplacementServer.error(1101, "password wrong");
        }
        if (!"Y".equals(r.user.optString("phone_number_flag"))) {
            return ReplacementServer.error(1102, "the e-mail address is the only login");
        }
        setEmail(r.user, "");
        return ReplacementServer.ok();
    }

    private static JSONObject bindPhone(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String phone = r.param("phone_number");
        if ("Y".equals(r.user.optString("phone_number_flag"))) {
            return ReplacementServer.error(1104, "a phone number is bound already");
        }
        if (usedByOther(s, r, phone)) {
            return ReplacementServer.error(1103, "phone number in use");
        }
        int check = s.checkCode(phone, "BND", r.param("verification_code"), true);
        if (check != 0) {
            return ReplacementServer.error(check, "verification code wrong or expired");
        }
        setPhone(r.user, phone);
        return ReplacementServer.ok();
    }

    private static JSONObject changePhone(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String phone = r.param("phone_number");
        if (!passwordRight(r, "user_pwd")) {
            return ReplacementServer.error(1104, "password wrong");
        }
        if (phone.equals(r.user.optString("phone_number"))) {
            return ReplacementServer.error(1105, "this number is bound already");
        }
        if (usedByOther(s, r, phone)) {
            return ReplacementServer.error(1103, "phone number in use");
        }
        int check = s.checkCode(phone, "BND", r.param("verification_code"), true);
        if (check != 0) {
            return ReplacementServer.error(check, "verification code wrong or expired");
        }
        setPhone(r.user, phone);
        return ReplacementServer.ok();
    }

    /** 1102: the e-mail address is the only other way in, and it is not bound. */
    private static JSONObject unbindPhone(ReplacementServer.Request r) throws Exception {
        if (!passwordRight(r, "user_pwd")) {
            return ReplacementServer.error(1101, "password wrong");
        }
        if (!"Y".equals(r.user.optString("email_flag"))) {
            return ReplacementServer.error(1102, "the phone number is the only login");
        }
        setPhone(r.user, "");
        return ReplacementServer.ok();
    }

    /**
     * A bound number makes the account phone-checked (auth level 10). An account named by its old
     * number takes the new one, or the e-mail address, so the old number no longer logs in.
     */
    private static void setPhone(JSONObject user, String phone) throws Exception {
        if (user.optString("account_name").equals(user.optString("phone_number"))) {
            user.put("account_name", phone.isEmpty() ? user.optString("email") : phone);
        }
        user.put("phone_number", phone);
        user.put("phone_number_flag", phone.isEmpty() ? "N" : "Y");
        int level = user.optInt("auth_level");
        if (phone.isEmpty() && level == AUTH_LEVEL_PHONE) {
            user.put("auth_level", 0);
        } else if (!phone.isEmpty() && level < AUTH_LEVEL_PHONE) {
            user.put("auth_level", AUTH_LEVEL_PHONE);
        }
        AccountApi.securityChanged(user);
    }

    private static JSONObject saveExtInfo(ReplacementServer.Request r) throws Exception {
        String[] keys = { "nick_name", "full_name", "student_no" };
        for (String key : keys) {
            if (r.param(key).trim().isEmpty()) {
                return ReplacementServer.error(1001, key + " empty");
            }
        }
        for (String key : keys) {
            r.user.put(key, r.param(key).trim());
        }
        return ReplacementServer.ok();
    }

    /** The profile form: the school must exist; the reply holds the saved profile as data. */
    private static JSONObject saveUser(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        String schoolId = r.param("school_id");
        JSONObject school = schoolId.isEmpty() ? null : s.table("school").get(schoolId);
        if (!schoolId.isEmpty() && school == null) {
            return ReplacementServer.error(1102, "no such school");
        }
        for (String key : new String[] { "full_name", "nick_name", "department_name", "user_type", "student_no",
                "birth_date" }) {
            r.user.put(key, r.param(key));
        }
        r.user.put("gender", r.param("gender").matches("-?\\d+") ? Integer.parseInt(r.param("gender")) : -1);
        r.user.put("school_id", schoolId);
        r.user.put("school_name", school == null ? "" : school.optString("name"));
        return ReplacementServer.ok().put("data", AccountApi.profile(s, r.user));
    }

    /** Keeps the request for review: 1101 while one waits, 1102 once the name is verified. */
    private static JSONObject saveAuthInfo(ReplacementServer s, ReplacementServer.Request r) throws Exception {
        if (r.user.optInt("auth_level") >= AUTH_LEVEL_REAL_NAME) {
            return ReplacementServer.error(1102, "verified already");
        }
        if (r.user.optInt("auth_phase") == AUTH_PHASE_IN_REVIEW) {
            return ReplacementServer.error(1101, "a request waits for review");
        }
        ReplacementServer.Upload file = r.files.get("userfile");
        if (r.param("full_name").isEmpty() || file == null || file.data.length == 0) {
            return ReplacementServer.error(1001, "name or image missing");
        }
        r.user.put("auth_full_name", r.param("full_name"));
        r.user.put("auth_image_url", s.saveFile(file.fileName, file.data));
        r.user.put("auth_phase", AUTH_PHASE_IN_REVIEW);
        r.user.remove("auth_fail_desc");
        return ReplacementServer.ok();
    }

    /** The newest published release; version 0 (nothing to install) while none is. */
    private static JSONObject newestVersion(ReplacementServer s) throws Exception {
        JSONObject newest = null;
        for (JSONObject release : s.table("app_version").values()) {
            if (newest == null || release.optInt("version_id") > newest.optInt("version_id")) {
                newest = release;
            }
        }
        JSONObject reply = ReplacementServer.ok().put("version_id", newest == null ? 0 : newest.optInt("version_id"));
        for (String key : new String[] { "version_name", "version_description", "new_version_url" }) {
            reply.put(key, newest == null ? "" : newest.optString(key));
        }
        return reply;
    }
}
