package app.api;

import com.galsavio.bean.ResourceBean2;
import com.galsavio.bean.SyncStateBean;
import com.galsavio.bean.VersionInfo;

import app.response.AttendanceCodeResponse;
import app.response.AttendanceStatResponse;
import response.ChangeGroupResponse;
import response.ChangeTypeResponse;
import app.response.CheckinDetailResponse;
import app.response.CheckinListResponse;
import response.CheckinStatMemberResponse;
import app.response.CurrentCheckinResponse;
import response.EmPasswordResponse;
import app.response.EntityLikeResponse;
import response.NoHandInCountResponse;
import response.OnetimeTokenResponse;
import app.response.PageUrlParser;
import app.response.PushTimeResponse;
import response.ReleaseFileResponse;
import response.RenameFileResponse;
import response.ResourceListResponse;
import response.UserInteractionListResponse;
import response.UserRecordListResponse;
import response.VideoRecordResponse;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

// Client for the server API: each request posts its parameters together with signed headers
// and parses the reply into the matching response object.
public class ApiClient {
    private static final String apiBaseUrl = "http://api.teaching.example/mssvc/index.php/";

    public static final String API_HOST = "api.teaching.example";
    public static final String WEB_URL = "http://www.teaching.example/web";
    public static final String MOBILE_WEB_URL = "http://m.teaching.example/mobile";
    public static final String QUIZ_PAGE_URL_FORMAT = "http://www.teaching.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d";
    public static final String RETURN_TO_NATIVE_ACTION = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_ACTION = "/return-to-cclist.action";
    public static final String SHARE_ACTION_URL = "http://localhost/share.action";
    public static final String PRIVATE_CIRCLE_URL = "http://static.teaching.example/teach-static/private-circle-2.1.0.html";
    public static final String FAQ_URL = "http://static.teaching.example/teach-static/faq/faq.html";
    public static final String CHANGE_LOG_URL = "http://static.teaching.example/teach-static/change-log-android.html";
    public static final String OPERATE_RECORD_URL_FORMAT = "http://m.teaching.example/mobile/index.php/operate/record/%s%s?onetimeToken=%s";
    public static final String STUDENT_SCORE_SUMMARY_URL_FORMAT = "http://m.teaching.example/mobile/index.php/user_stat/student_score_summary/%s/%s/%s/?onetimeToken=%s";
    public static final String STUDENT_SCORE_DETAIL_URL_FORMAT = "http://m.teaching.example/mobile/index.php/user_stat/student_score_detail/%s/%s/?onetimeToken=%s";
    public static final String BOOK_BEHAVIOR_RECORD_URL_FORMAT = "http://m.teaching.example/mobile/index.php/user_stat/book_behavior_record/%s/%s/?onetimeToken=%s";
    public static final String APP_SHARE_QRCODE_URL_FORMAT = "http://api.teaching.example/mssvc/index.php/common/app_share_qrcode/%s";

    private static final String REGISTER_URL = apiBaseUrl + "passport/register";
    private static final String LOGIN_URL = apiBaseUrl + "passport/login";
    private static final String LOGOUT_URL = apiBaseUrl + "user/logout";
    private static final String PROFILE_URL = apiBaseUrl + "user/profile";
    private static final String saveExtInfoUrl = apiBaseUrl + "user/save_ext_info";

    private static final String checkPasswordUrl = apiBaseUrl + "user/check_password";
    private static final String updatePasswordUrl = apiBaseUrl + "user/update_password";
    private static final String SAVE_AVATAR_URL = apiBaseUrl + "user/save_avatar";
    private static final String CHANGE_PHONE_NUMBER_URL = apiBaseUrl + "user/change_phone_number";


    private static final String CLIENT_NAME = "MTClient";

    private HttpExecutor requester = HttpExecutor.getInstance();
    private float density2;
    private String dpr;
    String accessToken;

    public EntityLikeResponse getLikeInfo(String id) {
        final String url = apiBaseUrl + "like/like_info";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("entity_ids", id));
        nvps.add(new BasicNameValuePair("entity_type", "QA"));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        EntityLikeResponse responseParser = new EntityLikeResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public PushTimeResponse pushRemind(String entity_id, String type) {
        final String url = apiBaseUrl + "ccmsg/push_remind";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("entity_id", entity_id));
        nvps.add(new BasicNameValuePair("type", type));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        PushTimeResponse responseParser = new PushTimeResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public BaseResponse deleteFile(String ids, String delete_student_score) {
        final String url = apiBaseUrl + "ccfile/delete_file";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        if(delete_student_score != null){
            nvps.add(new BasicNameValuePair("revoke_student_score", delete_student_score));
        }
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        BaseResponse responseParser = new BaseResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public ReleaseFileResponse releaseFile(String ids) {
        final String url = apiBaseUrl + "ccfile/release";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ReleaseFileResponse responseParser = new ReleaseFileResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public BaseResponse importLibraryResources(String ids, ResourceBean2 res) {
        final String url = apiBaseUrl + "ccfile/import_res_from_libraries_v2";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        nvps.add(new BasicNameValuePair("clazz_course_id", res.clazzCourseId));
        nvps.add(new BasicNameValuePair("release_status", res.releaseStatus));
        nvps.add(new BasicNameValuePair("release_type", res.releaseType));
        nvps.add(new BasicNameValuePair("release_time", res.releaseTime));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        BaseResponse responseParser = new BaseResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public BaseResponse setReleaseTime(String ids, String releaseTime) {
        final String url = apiBaseUrl + "ccfile/set_release_time";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        nvps.add(new BasicNameValuePair("release_time", releaseTime));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        BaseResponse responseParser = new BaseResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public BaseResponse forwardInteractionSimple(String id, String clazz_course_ids) {
        return forwardInteraction(id, clazz_course_ids, null, null,null,null);
    }

    public BaseResponse forwardInteraction(String id, String clazz_course_ids,
                                           String type, String start_flag, String auto_end, String auto_end_time) {
        final String url = apiBaseUrl + "interaction/forward";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("id", id));
        nvps.add(new BasicNameValuePair("clazz_course_ids", clazz_course_ids));
        if (type != null) {
            nvps.add(new BasicNameValuePair("type", type));
        }
        if (start_flag != null) {
            nvps.add(new BasicNameValuePair("start_flag", start_flag));
        }
        nvps.add(new BasicNameValuePair("auto_end", auto_end));
        nvps.add(new BasicNameValuePair("auto_end_time", auto_end_time));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        BaseResponse responseParser = new BaseResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public NoHandInCountResponse getNoHandInCount(String interactionId) {
        final String url = apiBaseUrl + "interaction/no_hand_in_count";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("interaction_id", interactionId));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        NoHandInCountResponse responseParser = new NoHandInCountResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public OnetimeTokenResponse requestOnetimeToken() {
        final String url = apiBaseUrl + "user/request_onetime_token";
        HttpRequest request = HttpRequest.post(
                url, null, buildSignedHeaders(url, (ArrayList<BasicNameValuePair>) null));
        OnetimeTokenResponse responseParser = new OnetimeTokenResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public BaseResponse forwardFile(String ids, String clazz_course_ids, String releaseFlag) {
        final String url = apiBaseUrl + "ccfile/forward";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        nvps.add(new BasicNameValuePair("clazz_course_ids", clazz_course_ids));
        nvps.add(new BasicNameValuePair("release_flag", releaseFlag));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        BaseResponse responseParser = new BaseResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public ResourceListResponse listResources(String courseID, String keywords, int pageIndex, int pageSize) {
        final String url = apiBaseUrl + "cc_lib/list_res";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("course_id", courseID));
        nvps.add(new BasicNameValuePair("dpr", dpr));
        nvps.add(new BasicNameValuePair("page_index", String.valueOf(pageIndex)));
        nvps.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));

        ResourceListResponse responseParser = new ResourceListResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public String getFileUrl(String fileId, String type, int roleId) {
        final String url = apiBaseUrl + "ccfile/get_file_url";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", fileId));
        nvps.add(new BasicNameValuePair("type", type));
        if (roleId > 0) {
            nvps.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        }

        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        PageUrlParser responseParser = new PageUrlParser();
        requester.send(request, responseParser);

        return responseParser.isSuccess() ? responseParser.getUrl() : null;
    }

    public PageUrlParser requestFileUrl(String fileId, String type, int roleId) {
        final String url = apiBaseUrl + "ccfile/get_file_url";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", fileId));
        nvps.add(new BasicNameValuePair("type", type));
        if (roleId > 0) {
            nvps.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        }

        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        PageUrlParser responseParser = new PageUrlParser();
        requester.sendWithTimeout(request, responseParser, 5000);
        return responseParser;
    }

    public RenameFileResponse renameFile(String file_id, String new_name) {
        final String url = apiBaseUrl + "ccfile/rename";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", file_id));
        nvps.add(new BasicNameValuePair("new_name", new_name));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        RenameFileResponse responseParser = new RenameFileResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public ChangeGroupResponse changeFileGroup(String file_id, String new_group_id) {
        final String url = apiBaseUrl + "ccfile/change_group";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", file_id));
        nvps.add(new BasicNameValuePair("new_group_id", new_group_id));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ChangeGroupResponse responseParser = new ChangeGroupResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public ChangeTypeResponse changeFileType(String file_id, String new_type_code) {
        final String url = apiBaseUrl + "ccfile/change_type";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", file_id));
        nvps.add(new BasicNameValuePair("new_type_code", new_type_code));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ChangeTypeResponse responseParser = new ChangeTypeResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public AttendanceCodeResponse requestAirDropCode(String clazzCourseId) {
        final String url = apiBaseUrl + "ccfile/request_air_drop_code";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        AttendanceCodeResponse responseParser = new AttendanceCodeResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public AttendanceCodeResponse checkAirDropCodeStatus(String clazzCourseId, String code) {
        final String url = apiBaseUrl + "ccfile/check_air_drop_code_status";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        nvps.add(new BasicNameValuePair("code", code));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        AttendanceCodeResponse responseParser = new AttendanceCodeResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    public VersionInfo getAppVersion() {
        VersionInfo responseParser = new VersionInfo();
        final String url = "http://api.teaching.example/mssvc/ver-android-teach.php";
        HttpRequest request = HttpRequest.get(url);
        requester.send(request, responseParser);
        return responseParser;
    }

    public UserInteractionListResponse listUserInteractions(String clazz_course_id, String user_id) {
        final String url = apiBaseUrl + "user_record/list_user_interaction";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        UserInteractionListResponse responseParser = new UserInteractionListResponse();
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    public UserRecordListResponse listClazzCourseVideoRecords(String clazz_course_id, String user_id) {
        final String url = apiBaseUrl + "cc_record/list_res_video_record";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        UserRecordListResponse responseParser = new UserRecordListResponse("clazzCourseVideo");
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    public UserRecordListResponse listBookVideoRecords(String clazz_course_id, String user_id) {
        final String url = apiBaseUrl + "book_record/list_book_video_record";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        UserRecordListResponse responseParser = new UserRecordListResponse("bookVideo");
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    public UserRecordListResponse listUserViewFiles(String clazz_course_id, String user_id) {
        final String url = apiBaseUrl + "user_record/list_user_view_file";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        UserRecordListResponse responseParser = new UserRecordListResponse("document");
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    public BaseResponse saveResVideoRecord(SyncStateBean obj) {
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", obj.name));
        nvps.add(new BasicNameValuePair("res_id", obj.path));
        nvps.add(new BasicNameValuePair("watch_to", obj.downloadedSize + ""));
        nvps.add(new BasicNameValuePair("duration", obj.totalSize + ""));
        nvps.add(new BasicNameValuePair("current_watch_to", obj.size + ""));
        BaseResponse responseParser = new BaseResponse();
        final String url = apiBaseUrl + "cc_record/save_res_video_record";
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    public VideoRecordResponse getVideoRecord(String res_id) {
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("res_id", res_id));
        VideoRecordResponse responseParser = new VideoRecordResponse();
        final String url = apiBaseUrl + "cc_record/get_video_record";
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    public EmPasswordResponse requestEmPwd() {
        EmPasswordResponse responseParser = new EmPasswordResponse();
        final String url = apiBaseUrl + "user/request_em_pwd";
        HttpRequest request = HttpRequest.post(
                url, null, buildSignedHeaders(url, (ArrayList<BasicNameValuePair>) null));
        requester.send(request, responseParser);
        return responseParser;
    }

    public CurrentCheckinResponse getCurrentCheckin(String clazzCourseId) {
        CurrentCheckinResponse response = new CurrentCheckinResponse();
        final String url = apiBaseUrl + "checkin/current_open";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);

        return response;
    }

    public AttendanceStatResponse getCheckinStat(String clazzCourseId) {
        AttendanceStatResponse response = new AttendanceStatResponse();
        final String url = apiBaseUrl + "checkin/stat";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        nvps.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);
        return response;
    }

    public CheckinStatMemberResponse getCheckinStatMember(String clazzCourseId) {
        CheckinStatMemberResponse response = new CheckinStatMemberResponse();
        final String url = apiBaseUrl + "checkin/stat_member";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        nvps.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);
        return response;
    }


    public CheckinListResponse listCheckins(String clazzCourseId, int page, int roleId) {
        CheckinListResponse response = new CheckinListResponse();
        final String url = apiBaseUrl + "checkin/index";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        nvps.add(new BasicNameValuePair("page", "" + page));
        nvps.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);

        return response;
    }

    public CheckinDetailResponse getCheckinDetail(String checkinId) {
        CheckinDetailResponse response = new CheckinDetailResponse();
        final String url = apiBaseUrl + "checkin/detail";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("checkin_id", checkinId));
        nvps.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);

        return response;
    }

    public BaseResponse saveCheckinResult(String checkinId) {
        BaseResponse response = new BaseResponse();
        final String url = apiBaseUrl + "checkin/save_result";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("checkin_id", checkinId));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);
        return response;
    }

    public BaseResponse setAbsenceType(String checkin_id, String user_id,
                                       String checkin_flag, String absence_type) {
        BaseResponse response = new BaseResponse();
        final String url = apiBaseUrl + "checkin/set_absence_type";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("checkin_id", checkin_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        nvps.add(new BasicNameValuePair("checkin_flag", checkin_flag));
        // The absence type only applies when the student is not marked as present
        if (!checkin_flag.equals("Y")) {
            nvps.add(new BasicNameValuePair("absence_type", absence_type));
        }

        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);

        return response;
    }

}
