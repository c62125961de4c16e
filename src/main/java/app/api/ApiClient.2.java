package app.api;

import android.content.Context;
import android.os.Build;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;
import result.CcMessageIndexResult;
import result.MyCourseListResult;
import result.PushNotificationResult;

import app.util.BaseUtils;
import app.util.KeyFileManager;
import app.util.LogUtil;
import app.util.UdidManager;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient {

    public static final String API_HOST = "api.classroom.example";
    public static final String WEB_URL = "http://www.classroom.example/web";
    public static final String CHECKIN_HOST = "checkin.classroom.example";
    public static final String CHECKIN_BASE_URL = "http://" + CHECKIN_HOST;

    private static final String CIRCLE_POST_DETAIL_INTERACTION_URL = "http://api.classroom.example/mssvc/index.php/circle_post/detail_interaction";
    private static final String CIRCLE_POST_SAVE_BLOG_URL = "http://api.classroom.example/mssvc/index.php/circle_post/save_blog";
    private static final String CIRCLE_UNFOLLOW_URL = "http://api.classroom.example/mssvc/index.php/circle/unfollow";
    private static final String INTERACTION_LIST_TO_CIRCLE_URL = "http://api.classroom.example/mssvc/index.php/interaction/list_to_circle";
    private static final String CIRCLE_POST_SHARE_FROM_CC_URL = "http://api.classroom.example/mssvc/index.php/circle_post/share_from_cc";
    private static final String CIRCLE_POST_COMMENT_DELETE_URL = "http://api.classroom.example/mssvc/index.php/circle_post_comment/delete";
    private static final String TRADE_GET_BEAN_PRODUCTS_URL = "http://api.classroom.example/mssvc/index.php/trade/get_bean_products";
    private static final String TRADE_RECHARGE_URL = "http://api.classroom.example/mssvc/index.php/trade/recharge";
    private static final String USER_ACCOUNT_URL = "http://api.classroom.example/mssvc/index.php/user/account";
    private static final String CIRCLE_POST_DETAIL_URL = "http://api.classroom.example/mssvc/index.php/circle_post/detail";
    private static final String CIRCLE_POST_LIST_FAVOURITE_URL = "http://api.classroom.example/mssvc/index.php/circle_post/list_favourite";
    private static final String CLAZZ_COURSE_LIST_MY_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/list_my";
    private static final String CIRCLE_POST_LIST_TO_ZONE_URL = "http://api.classroom.example/mssvc/index.php/circle_post/list_to_zone";
    private static final String USER_GET_BASE_INFO_BY_ID_URL = "http://api.classroom.example/mssvc/index.php/user/get_base_info_by_id";
    private static final String TRADE_LIST_RECORD_URL = "http://api.classroom.example/mssvc/index.php/trade/list_record";
    public static final String MOBILE_BASE_URL = "http://m.classroom.example/mobile";
    private static final String PRIVATE_CHAT_REVOKE_MSG_URL = "http://api.classroom.example/mssvc/index.php/private_chat/revoke_msg";
    private static final String PRIVATE_CHAT_LIST_HISTORY_URL = "http://api.classroom.example/mssvc/index.php/private_chat/list_history";
    private static final String FIXED_TEAM_SAVE_PLAN_URL = "http://api.classroom.example/mssvc/index.php/fixed_team/save_plan";
    private static final String FIXED_TEAM_DELETE_PLAN_URL = "http://api.classroom.example/mssvc/index.php/fixed_team/delete_plan";
    private static final String FIXED_TEAM_CREATE_FROM_PLAN_URL = "http://api.classroom.example/mssvc/index.php/fixed_team/create_from_plan";
    private static final String FIXED_TEAM_LIST_PLAN_URL = "http://api.classroom.example/mssvc/index.php/fixed_team/list_plan";
    private static final String FIXED_TEAM_GET_PLAN_DETAIL_URL = "http://api.classroom.example/mssvc/index.php/fixed_team/get_plan_detail";
    private static final String USER_GET_USER_ROLES_URL = "http://api.classroom.example/mssvc/index.php/user/get_user_roles";
    private static final String CLAZZ_COURSE_SET_ROLE_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/set_role";
    private static final String HOMEWORK_TEAM_REMOVE_MEMBER_URL = "http://api.classroom.example/mssvc/index.php/homework_team/remove_member";
    private static final String CR_PERFORM_LIST_RANDOM_MEMBER_URL = "http://api.classroom.example/mssvc/index.php/cr_perform/list_random_member";
    private static final String MEMBER_LIST_ROLE_IN_CC_URL = "http://api.classroom.example/mssvc/index.php/member/list_role_in_cc";
    private static final String BEAN_PACK_SAVE_URL = "http://api.classroom.example/mssvc/index.php/bean_pack/save";
    private static final String GIFT_LIST_USER_SEND_URL = "http://api.classroom.example/mssvc/index.php/gift/list_user_send";
    private static final String BEAN_PACK_GET_BEAN_PACK_URL = "http://api.classroom.example/mssvc/index.php/bean_pack/get_bean_pack";
    private static final String GIFT_RECEIVED_URL = "http://api.classroom.example/mssvc/index.php/gift/received";
    private static final String GIFT_SUMMARY_URL = "http://api.classroom.example/mssvc/index.php/gift/summary";
    private static final String BEAN_PACK_GET_RECORD_URL = "http://api.classroom.example/mssvc/index.php/bean_pack/get_record";
    private static final String GIFT_DETAIL_URL = "http://api.classroom.example/mssvc/index.php/gift/detail";
    private static final String BEAN_PACK_DETAIL_URL = "http://api.classroom.example/mssvc/index.php/bean_pack/detail";
    private static final String USER_HAS_NEW_URL = "http://api.classroom.example/mssvc/index.php/user/has_new";
    private static final String GIFT_GET_CC_GIFT_RANKING_URL = "http://api.classroom.example/mssvc/index.php/gift/get_cc_gift_ranking";
    private static final String GIFT_LIST_GIFT_URL = "http://api.classroom.example/mssvc/index.php/gift/list_gift";
    private static final String GIFT_GET_USER_RANKING_IN_CC_URL = "http://api.classroom.example/mssvc/index.php/gift/get_user_ranking_in_cc";
    private static final String GIFT_LIST_MEMBER_RECEIVED_TYPE_URL = "http://api.classroom.example/mssvc/index.php/gift/list_member_received_type";
    private static final String GIFT_DETAIL_RECEIVED_URL = "http://api.classroom.example/mssvc/index.php/gift/detail_received";
    private static final String ACT_QUIZ_RESET_SUBMIT_RECORD_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/reset_submit_record";
    private static final String ACT_QUIZ_IS_FIRST_SUBMIT_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/is_first_submit";
    private static final String ACT_QUIZ_START_ENTER_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/start_enter";
    private static final String ACT_QUIZ_GET_TOPIC_BASIC_LIST_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_topic_basic_list";
    private static final String ACT_QUIZ_GET_USER_SUBMIT_COUNT_LEFT_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_user_submit_count_left";
    private static final String ACT_QUIZ_GET_SCORE_SECTION_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_score_section";
    private static final String ACT_QUIZ_GET_TOPIC_RESULT_HTML_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_topic_result_html";
    private static final String ACT_QUIZ_GET_TOPIC_HTML_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_topic_html";
    private static final String ACT_QUIZ_GET_MEMBER_RESULT_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_member_result";
    private static final String ACT_QUIZ_GET_BILLBOARD_LIST_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_billboard_list";
    private static final String ACT_QUIZ_GET_RESULT_URL = "http://api.classroom.example/mssvc/index.php/act_quiz/get_result";
    private static final String INTERACTION_BASEINFO_URL = "http://api.classroom.example/mssvc/index.php/interaction/baseinfo";
    private static final String HOMEWORK_NOT_APPRAISE_IN_COUNT_URL = "http://api.classroom.example/mssvc/index.php/homework/not_appraise_in_count";
    private static final String PRIVATE_CHAT_REMOVE_URL = "http://api.classroom.example/mssvc/index.php/private_chat/remove_private_chat";
    private static final String PRIVATE_CHAT_CREATE_URL = "http://api.classroom.example/mssvc/index.php/private_chat/create_private_chat";
    private static final String CCMSG_SEND_CC_NOTICE_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/send_cc_notice";
    private static final String CCMSG_LIST_CC_MSG_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/list_cc_msg";
    private static final String CCMSG_LIST_CC_NOTICE_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/list_cc_notice";
    private static final String CCMSG_MARK_NOTICE_READ_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/mark_notice_read";
    private static final String CCMSG_GET_LAST_MSG_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/get_last_msg";
    private static final String CCMSG_LIST_UNREAD_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/list_unread";
    private static final String PRIVATE_CHAT_LIST_URL = "http://api.classroom.example/mssvc/index.php/private_chat/list_private_chat";
    private static final String CCMSG_GET_NOTICE_VIEW_INFO_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/get_notice_view_info";
    private static final String USER_GET_EM_GROUP_IDS_URL = "http://api.classroom.example/mssvc/index.php/user/get_em_group_ids";
    private static final String USER_LIST_MEDAL_URL = "http://api.classroom.example/mssvc/index.php/user/list_medal";
    private static final String PRIVATE_CHAT_HAS_HISTORY_URL = "http://api.classroom.example/mssvc/index.php/private_chat/has_history";

    public static final String QUIZ_URL_FORMAT = "http://www.classroom.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d";
    private static final String GIFT_LIST_CARD_URL = "http://api.classroom.example/mssvc/index.php/gift/list_card";
    private static final String GIFT_SEND_GIFT_URL = "http://api.classroom.example/mssvc/index.php/gift/send_gift";

    private static final String CC_GROUP_CHANGE_ORDER_URL = "http://api.classroom.example/mssvc/index.php/cc_group/change_order";
    private static final String CCFILE_CHANGE_ORDER_URL = "http://api.classroom.example/mssvc/index.php/ccfile/change_order";

    private static ApiClient instance;
    private static final String protocolVersion = "02";
    public static final String CIRCLE_POST_URL = "http://m.classroom.example/mobile/index.php/circle/view_post/%s?onetimeToken=%s";
    public static final String QUIZ_PREVIEW_URL = "http://m.classroom.example/mobile/index.php/quiz/preview/%s?onetimeToken=%s";
    public static final String STUDENT_SCORE_SUMMARY_URL = "http://www.classroom.example/web/?d=mob&c=user&m=student_score_summary&onetimeToken=%s&user_id=%s&clazz_course_id=%s&user_position=%s";
    public static final String TEACHER_SCORE_SUMMARY_URL = "http://www.classroom.example/web/?d=mob&c=user&m=teacher_score_summary&onetimeToken=%s";
    public static final String API_BASE_URL = "http://api.classroom.example";
    public static final String CHECKIN_SOCKET_URL = "ws://checkin.classroom.example:10088";
    public static final String RETURN_TO_NATIVE_PATH = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_PATH = "/return-to-cclist.action";
    public static final String LOCAL_SHARE_URL = "http://localhost/share.action";
    public static final String EULA_URL = "http://static.cdn.oss.classroom.example/eula/eula_teach.html";
    public static final String CIRCLE_GUIDE_URL = "http://static.cdn.oss.classroom.example/teach-static/circle-guide.html";
    public static final String BEAN_HELP_URL = "http://static.cdn.oss.classroom.example/teach-static/bean-help.html";
    public static final String PRIVATE_CIRCLE_URL = "http://static.cdn.oss.classroom.example/teach-static/private-circle-2.1.0.html";
    public static final String FAQ_URL = "http://static.cdn.oss.classroom.example/teach-static/faq/faq.html";
    public static final String CHANGE_LOG_URL = "http://static.cdn.oss.classroom.example/teach-static/change-log-android.html";
    public static final String RECORD_URL_FORMAT = "http://m.classroom.example/mobile/index.php/operate/record/%s%s?onetimeToken=%s";
    public static final String STUDENT_SCORE_SUMMARY_URL_FORMAT = "http://m.classroom.example/mobile/index.php/user_stat/student_score_summary/%s/%s/%s/?onetimeToken=%s";
    public static final String STUDENT_SCORE_DETAIL_URL_FORMAT = "http://m.classroom.example/mobile/index.php/user_stat/student_score_detail/%s/%s/?onetimeToken=%s";

    public static final String BOOK_BEHAVIOR_RECORD_URL_FORMAT = "http://m.classroom.example/mobile/index.php/user_stat/book_behavior_record/%s/%s/?onetimeToken=%s";

    public static final String APP_SHARE_QRCODE_URL_FORMAT = "http://api.classroom.example/mssvc/index.php/common/app_share_qrcode/%s";

    private HttpExecutor requester = HttpExecutor.getInstance();

    private Context context;
    String accessToken;
    private String dpr;
    private String deviceCode;
    private String devicePnCode;
    private String appVersionNumber;
    private String appVersion;
    private String systemVersion;
    private float density;
    private float density2;

    private ApiClient(Context context) {
        UdidManager udidManager = UdidManager.getInstance();
        if (context != null) {
            dpr = String.valueOf(BaseUtils.getDensity(context));
            deviceCode = udidManager.getUdid(context);
            LogUtil.debug("MTClient", "udid  " + deviceCode);
            devicePnCode = udidManager.getDevicePnCode(context);
            appVersion = BaseUtils.getVersionName(context);
            appVersionNumber = String.valueOf(BaseUtils.getVersionCode(context));
            systemVersion = Build.VERSION.RELEASE;
            this.context = context;
            density2 = 3.0F;
            density = BaseUtils.getDensity(this.context);
        }
    }

    public static ApiClient getInstance(Context context) {
        ApiClient result;
        result = getInstance();
        return result;
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(MTApp.getInstance());
        }

        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }


    public PushNotificationResult markPnAsRead(String clazzCourseId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("app_id", "MTANDROID"));
        params.add(new BasicNameValuePair("device_pn_code", devicePnCode));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/ccmsg/mark_pn_as_read", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/ccmsg/mark_pn_as_read", params));

        PushNotificationResult response = new PushNotificationResult();

        requester.send(request, response);

        return response;
    }

    public ResponseParser reportAppInfo() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("device_code", this.deviceCode));
        params.add(new BasicNameValuePair("app_version_number", this.appVersionNumber));
        params.add(new BasicNameValuePair("app_version_name", this.appVersion));
        params.add(new BasicNameValuePair("app_id", "MTANDROID"));
        params.add(new BasicNameValuePair("system_version", this.systemVersion));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/report_app_info", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/user/report_app_info", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    public PushNotificationResult listPn() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("device_pn_code", this.devicePnCode));
        params.add(new BasicNameValuePair("app_id", "MTANDROID"));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/ccmsg/list_pn", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/ccmsg/list_pn", params));

        PushNotificationResult response = new PushNotificationResult();

        requester.send(request, response);

        return response;
    }

    public ResponseParser register(String accountName, String password) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("account_name", accountName));
        params.add(new BasicNameValuePair("user_pwd", password));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/passport/register", params,
                buildLegacyHeaders("http://api.classroom.example/mssvc/index.php/passport/register", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    public UserInfo login(String accountName, String password) {
        UserInfo response = new UserInfo();
        try {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("account_name", accountName));
            params.add(new BasicNameValuePair("user_pwd", password));
            params.add(new BasicNameValuePair("device_code", this.deviceCode));
            params.add(new BasicNameValuePair("public_key", KeyFileManager.getInstance(context).get("user.public")));
            params.add(new BasicNameValuePair("device_pn_code", this.devicePnCode));
            params.add(new BasicNameValuePair("device_type", "ANDROID"));
            params.add(new BasicNameValuePair("app_version_number", this.appVersionNumber));
            params.add(new BasicNameValuePair("app_version_name", this.appVersion));
            params.add(new BasicNameValuePair("app_id", "MTANDROID"));
            params.add(new BasicNameValuePair("dpr", dpr));
            params.add(new BasicNameValuePair("system_version", this.systemVersion));

            HttpRequest request = HttpRequest.post(
                    "http://api.classroom.example/mssvc/index.php/passport/login", params,
                    buildLegacyHeaders("http://api.classroom.example/mssvc/index.php/passport/login", params));

            requester.send(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public UserInfo loginViaVerificationCode(String phoneNumber, String verificationCode) {
        UserInfo response = new UserInfo();
        try {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("phone_number", phoneNumber));
            params.add(new BasicNameValuePair("verification_code", verificationCode));

            params.add(new BasicNameValuePair("device_code", this.deviceCode));
            params.add(new BasicNameValuePair("public_key", KeyFileManager.getInstance(context).get("user.public")));
            params.add(new BasicNameValuePair("device_pn_code", this.devicePnCode));
            params.add(new BasicNameValuePair("device_type", "ANDROID"));
            params.add(new BasicNameValuePair("app_version_number", this.appVersionNumber));
            params.add(new BasicNameValuePair("app_version_name", this.appVersion));
            params.add(new BasicNameValuePair("app_id", "MTANDROID"));
            params.add(new BasicNameValuePair("dpr", dpr));
            params.add(new BasicNameValuePair("system_version", this.systemVersion));


            HttpRequest request = HttpRequest.post(
                    "http://api.classroom.example/mssvc/index.php/passport/login_via_verification_code", params,
                    buildLegacyHeaders("http://api.classroom.example/mssvc/index.php/passport/login_via_verification_code", params));


            requester.send(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public ResponseParser logout() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("app_id", "MTANDROID"));
        params.add(new BasicNameValuePair("device_code", this.deviceCode));

        ResponseParser response = new ResponseParser();

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/logout", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/user/logout", params));

        requester.send(request, response);

        return response;
    }

    public UserInfo getProfile() {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/profile", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/user/profile", params));

        UserInfo response = new UserInfo();

        requester.send(request, response);

        return response;
    }

    public ResponseParser resetPasswordSendmail(String accountName) {

        ArrayList<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("account_name", accountName));
        params.add(new BasicNameValuePair("type", "teach"));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/passport/reset_password_sendmail", params,
                buildLegacyHeaders("http://api.classroom.example/mssvc/index.php/passport/reset_password_sendmail", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    public MyCourseListResult getMyCourses() {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BaseUtils.getDensity(context);
        // devices of 3x density or more ask for 2x assets
        if (density2 <= density) {
            params.add(new BasicNameValuePair("dpr", "2"));
        } else {
            params.add(new BasicNameValuePair("dpr", dpr));
        }


        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/clazzcourse/my_cc", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/clazzcourse/my_cc", params));


        MyCourseListResult response = new MyCourseListResult();
        requester.sendWithTimeout(request, response, 5000);

        return response;
    }

    public CcMessageIndexResult getCcMessages(String clazzCourseId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/ccmsg/index", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/ccmsg/index", params));

        CcMessageIndexResult response = new CcMessageIndexResult();
        requester.send(request, response);

        return response;
    }

    public ResponseParser saveCcMsg(String clazzCourseId, String msg) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("msg", msg));
        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/ccmsg/save", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/ccmsg/save", params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    public ResponseParser deleteCcMsg(String msgId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("msg_id", msgId));
        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/ccmsg/delete", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/ccmsg/delete", params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    public ResponseParser saveJoinFlag(String id, String flag) {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("flag", flag));
        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/clazzcourse/save_join_flag",
                params,
                buildSignedHeaders(
                        "http://api.classroom.example/mssvc/index.php/clazzcourse/save_join_flag",
                        params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    public ResponseParser closeCc(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/clazzcourse/close_cc", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/clazzcourse/close_cc", params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    public ResponseParser leaveCc(String clazzCourseId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/clazzcourse/leave_cc", params,
                buildSignedHeaders("http://api.classroom.example/mssvc/index.php/clazzcourse/leave_cc",
                params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    public ResponseParser saveExtInfo(String nickName, String fullName, String studentNo) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("nick_name", nickName));
        params.add(new BasicNameValuePair("full_name", fullName));
        params.add(new BasicNameValuePair("student_no", studentNo));

        HttpRequest request = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/save_ext_info", params,
                buildSignedHeaders(
                        "http://api.classroom.example/mssvc/index.php/user/save_ext_info", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }
}
