package app.api;

import android.os.Build;
import com.galsavio.mosoteach.HwComment;
import app.util.BaseUtils;
import app.response.AccountInfoParser;
import app.response.AppraiseCountList;
import app.response.AppraiseDetailResponse;
import app.response.AppraiseDetailWithResultResponse;
import app.response.AppraiseListResponse;
import app.response.AppraiseResultResponse;
import app.response.AppraiseStatisticsResponse;
import app.response.CommentListParser;
import app.response.CommentParser;
import app.response.CountDown;
import app.response.ForumCountParser;
import app.response.IdResponse;
import app.response.InfoResponse;
import app.response.ResultDetailParser;
import app.api.ResultRecordResponse;
import app.response.TeamAppraiseResponse;
import app.response.UserLookupResponse;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient {

    public static final String API_HOST = "api.classroom.example";

    private static final String REPORT_APP_INFO_URL = "http://api.classroom.example/mssvc/index.php/user/report_app_info";
    private static final String REQUEST_EM_PWD_URL = "http://api.classroom.example/mssvc/index.php/user/request_em_pwd";

    private static final String PROVINCE_URL = "http://api.classroom.example/mssvc/index.php/province";
    private static final String SCHOOL_URL = "http://api.classroom.example/mssvc/index.php/school";
    private static final String SCHOOL_HISTORY_URL = "http://api.classroom.example/mssvc/index.php/school/list_history";

    private static final String BOOK_QUERY_URL = "http://api.classroom.example/mssvc/index.php/book/query_v2";
    private static final String SAVE_CC_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/save";
    private static final String CREATE_CC_FROM_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/create_from";
    private static final String CLOSE_CC_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/close_cc";


    private static final String SAVE_JOIN_FLAG_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/save_join_flag";
    private static final String JOIN_CC_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/join_cc";
    private static final String LEAVE_CC_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/leave_cc";
    private static final String REMOVE_MEMBER_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/remove_member";

    private static final String LIST_MEMBER_URL = "http://api.classroom.example/mssvc/index.php/member/list_member";

    private static final String GEN_STUDENT_SCORE_SHARE_URL = "http://api.classroom.example/mssvc/index.php/user_record/gen_student_score_share_url";
    private static final String GEN_TEACHER_SCORE_SHARE_URL = "http://api.classroom.example/mssvc/index.php/user_record/gen_teacher_score_share_url";
    private static final String UPDATE_STUDENT_SCORE_URL = "http://api.classroom.example/mssvc/index.php/user_record/update_student_score";

    private static final String GET_BY_INVITATION_CODE_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/get_by_invitation_code";
    private static final String MY_CC_URL = "http://api.classroom.example/mssvc/index.php/clazzcourse/my_cc";
    private static final String CCMSG_SAVE_URL = "http://api.classroom.example/mssvc/index.php/ccmsg/save";

    public static final String API_BASE_URL = "http://" + API_HOST;

    public static final String WEB_URL = "http://www.classroom.example/web";

    private static final String CHANGE_PHONE_NUMBER_URL= "http://api.classroom.example/mssvc/index.php/user/change_phone_number";

    public static final String CIRCLE_POST_URL = "http://m.classroom.example/mobile/index.php/circle/view_post/%s?onetimeToken=%s";
    public static final String QUIZ_PREVIEW_URL = "http://m.classroom.example/mobile/index.php/quiz/preview/%s?onetimeToken=%s";

    public static final String STUDENT_SCORE_SUMMARY_URL = WEB_URL + "/?d=mob&c=user&m=student_score_summary&onetimeToken=%s&user_id=%s&clazz_course_id=%s&user_position=%s";
    public static final String TEACHER_SCORE_SUMMARY_URL = WEB_URL + "/?d=mob&c=user&m=teacher_score_summary&onetimeToken=%s";

    public static final String PRIVATE_CIRCLE_URL = "http://static.cdn.classroom.example/teach-static/private-circle-2.1.0.html";

    public static final String CHECKIN_SOCKET_URL = "ws://checkin.classroom.example:10088";


    private HttpExecutor requester = HttpExecutor.getInstance();
    private float density;

    public AppraiseDetailResponse getHomeworkDetail(final String homeworkId,
            final String clazzCourseId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        final AppraiseDetailResponse response = new AppraiseDetailResponse(clazzCourseId);

        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/detail", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/detail", parameters, headers);
        requester.sendWithTimeout(r, response, 5 * 1000);
        return response;
    }

    public UserLookupResponse checkHomeworkResult(final String homeworkId,
            final String teamId, final int resultRevision) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        parameters.add(new BasicNameValuePair("result_revision", String.valueOf(resultRevision)));

        final UserLookupResponse response = new UserLookupResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/check_result", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/check_result", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    public IdResponse handInHomework(final String postJson) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("json_content", postJson));

        final IdResponse response = new IdResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/hand_in", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/hand_in", parameters, headers);

        requester.send(r, response);
        return response;
    }

    public AppraiseResultResponse getResultDetail(final String homeworkId,
            final String teamId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        if (roleId > 0) {
            parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        }

        AppraiseResultResponse response = new AppraiseResultResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/result_detail", parameters);

        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/result_detail", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    public ResultDetailParser getResultDetailByRole(final String homeworkId,
            final String teamId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        ResultDetailParser response = new ResultDetailParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/result_detail", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/result_detail", parameters,
                headers);
        requester.send(r, response);
        return response;
    }

    public AppraiseDetailWithResultResponse getHomeworkResultDetail(final String homeworkId,
            final String teamId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        if (roleId > 0) {
            parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        }

        AppraiseDetailWithResultResponse response = new AppraiseDetailWithResultResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/homework_result_detail",
                parameters);

        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/homework_result_detail",
                parameters, headers);

        requester.sendWithTimeout(r, response, 5 * 1000);
        return response;
    }

    public AppraiseStatisticsResponse getNotHandInCount(final String homeworkId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        AppraiseStatisticsResponse response = new AppraiseStatisticsResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/not_hand_in_count", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/not_hand_in_count", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    public ResultRecordResponse getResultRecord(final String homeworkId,
            final String teamId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        ResultRecordResponse response = new ResultRecordResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/result_record", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/result_record", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    public BaseResponse saveAppraise(final String postJson) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("json_content", postJson));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/save_appraise", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/save_appraise", parameters,
                headers);

        requester.send(r, response);
        return response;

    }

    public AppraiseCountList listUserAppraise(final String homeworkId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        final AppraiseCountList response = new AppraiseCountList();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/list_user_appraise", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/list_user_appraise", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    public TeamAppraiseResponse getUserAppraiseDetail(final String homeworkId, final String userId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("user_id", userId));
        final TeamAppraiseResponse response = new TeamAppraiseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/detail_user_appraise", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/detail_user_appraise", parameters,
                headers);

        requester.send(r, response);
        return response;

    }

    public AppraiseListResponse getResultAppraiseDetail(final String resultId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("result_id", resultId));
        final AppraiseListResponse response = new AppraiseListResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework/detail_result_appraise",
                parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework/detail_result_appraise",
                parameters, headers);

        requester.send(r, response);
        return response;
    }

    public BaseResponse openComment(final String entityId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", entityId));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework_comment/open_comment", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework_comment/open_comment", parameters,
                headers);

        requester.send(r, response);

        return response;
    }

    public BaseResponse closeComment(final String entityId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", entityId));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework_comment/close_comment", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework_comment/close_comment", parameters,
                headers);

        requester.send(r, response);

        return response;
    }

    /** 作业评论列表 */
    public CommentListParser listComments(final String entityId, final HwComment hc,
            int pageSize) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("result_id", entityId));
        parameters.add(new BasicNameValuePair("level1_id", String.valueOf(hc.level1Id)));
        parameters.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        parameters.add(new BasicNameValuePair("timestamp_ms", String.valueOf(hc.timestampMs)));
        parameters.add(new BasicNameValuePair("last_read_timestamp_ms", String.valueOf(hc.lastReadTimestampMs)));
        final CommentListParser response = new CommentListParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework_comment/list_comment",
                parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework_comment/list_comment", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 发表评论 */
    public CommentParser saveComment(final String entityId, final HwComment hc) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("result_id", entityId));
        parameters.add(new BasicNameValuePair("parent_id", String.valueOf(hc.parentId)));
        parameters.add(new BasicNameValuePair("content", hc.content));
        final CommentParser response = new CommentParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework_comment/save_comment",
                parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework_comment/save_comment", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 删除评论 */
    public BaseResponse deleteComment(final String commentId) {
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework_comment/delete_comment/" + commentId,
                null);
        final HttpRequest r = HttpRequest.get(
                "http://api.classroom.example/mssvc/index.php/homework_comment/delete_comment/"
                        + commentId, null, headers);

        requester.send(r, response);
        return response;
    }

    public ForumCountParser listUnreadComments(final String entityType, final String resultIdsJson) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("entity_type", entityType));
        parameters.add(new BasicNameValuePair("entity_id", resultIdsJson));
        final ForumCountParser response = new ForumCountParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/homework_comment/list_unread", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/homework_comment/list_unread", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    public CountDown sendVerificationSms(final String phoneNumber, final String type) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("type", type));
        parameters.add(new BasicNameValuePair("phone_number", phoneNumber));
        final CountDown response = new CountDown();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                "http://api.classroom.example/mssvc/index.php/verification_code/send_sms", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/verification_code/send_sms", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 验证码验证 */
    public BaseResponse verifyCode(final String telephone, final String verificationCode, final String type) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        parameters.add(new BasicNameValuePair("type", type));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                "http://api.classroom.example/mssvc/index.php/verification_code/verify_code", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/verification_code/verify_code", parameters,
                headers);

        requester.send(r, response);
        return response;
    }
    /** 手机注册 */
    public BaseResponse registerViaPhoneNumber(final String telephone,
            final String verificationCode, final String password) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        parameters.add(new BasicNameValuePair("user_pwd", password));
        parameters.add(new BasicNameValuePair("accept_agreement_flag", "Y"));
        parameters.add(new BasicNameValuePair("intranet_ip_adress", android.os.Build.MODEL));
        parameters.add(new BasicNameValuePair("device_name", BaseUtils.getLocalIpAddress()));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                "http://api.classroom.example/mssvc/index.php/passport/register_via_phone_number",
                parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/passport/register_via_phone_number",
                parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 获取用户信息 */
    public AccountInfoParser getAccountInfo(String accountName) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("account_name", accountName));
        final AccountInfoParser response = new AccountInfoParser();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                "http://api.classroom.example/mssvc/index.php/passport/get_account_info", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/passport/get_account_info", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 绑定手机号 */
    public BaseResponse bindPhoneNumber(final String telephone, final String verificationCode) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/bind_phone_number", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/bind_phone_number", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 解绑手机号 */
    public BaseResponse unbindPhoneNumber(final String password) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/unbind_phone_number", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/unbind_phone_number", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 校验密码 */
    public BaseResponse checkPassword(final String password) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("password", password));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/check_password", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/check_password", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 修改手机 */
    public BaseResponse changePhoneNumber(final String password, final String telephone,
            final String verificationCode) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/change_phone_number", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/change_phone_number", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 验证码重设密码 */
    public BaseResponse resetPwdViaCode(final String telephone, final String verificationCode, final String password) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        parameters.add(new BasicNameValuePair("user_pwd", password));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                "http://api.classroom.example/mssvc/index.php/passport/reset_pwd_via_code", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/passport/reset_pwd_via_code", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 绑定邮箱 */
    public BaseResponse bindEmail(final String email) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("email", email));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/bind_email", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/bind_email", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 更换邮箱 */
    public BaseResponse changeEmail(final String password, final String email) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        parameters.add(new BasicNameValuePair("email", email));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/change_email", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/change_email", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 解绑邮箱 */
    public BaseResponse unbindEmail(final String password) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        final BaseResponse response = new BaseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                "http://api.classroom.example/mssvc/index.php/user/unbind_email", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/user/unbind_email", parameters, headers);

        requester.send(r, response);
        return response;
    }

    public static String getUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        String version = android.os.Build.VERSION.RELEASE;
        result.append(version.length() > 0 ? version : "1.0");
        if ("REL".equals(Build.VERSION.CODENAME)) {
            /* 仅当CODENAME等于REL时,显示型号信息 */
            String model = android.os.Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        String id = android.os.Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    public InfoResponse getInformation(final String type) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("type", type));
        final InfoResponse response = new InfoResponse();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                "http://api.classroom.example/mssvc/index.php/common/get_information", parameters);
        final HttpRequest r = HttpRequest.post(
                "http://api.classroom.example/mssvc/index.php/common/get_information", parameters,
                headers);

        requester.send(r, response);
        return response;

    }
     public BaseResponse deleteClazzCourse(final String ccId) {
     final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
     parameters.add(new BasicNameValuePair("clazz_course_id", ccId));
     final BaseResponse response = new BaseResponse();
     final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
     "http://api.classroom.example/mssvc/index.php/clazzcourse/delete_by_id", parameters);
     final HttpRequest r = HttpRequest.post(
     "http://api.classroom.example/mssvc/index.php/clazzcourse/delete_by_id", parameters,
     headers);
    
     requester.send(r, response);
     return response;
     }
}
