package app.api;

import android.os.Build;
import android.text.TextUtils;
import app.response.AppTokenResponse;
import app.response.AppraiseStatusResponse;
import app.response.CircleListResponse;
import app.response.CircleSearchResponse;
import app.response.CircleSelectResponse;
import app.response.CommentListResponse;
import app.response.CommentSaveResponse;
import app.response.NoticeDetailResponse;
import app.response.NotInCcListResponse;
import app.response.PostActionResponse;
import app.response.PostAwardResponse;
import app.response.PostInteractionResponse;
import app.response.PostListResponse;
import app.response.SchoolParser;
import app.response.TeacherScoreExchangeResponse;
import app.response.UserProfileResponse;
import app.util.BaseUtils;
import com.galsavio.bean.CommentBean;
import com.galsavio.bean.CourseResourceBean;
import com.galsavio.bean.UserInfo;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient {

    public final static String API_HOST = "api.campus.example";
    public final static String WEB_URL = "http://www.campus.example/web";
    public final static String CHECKIN_HOST = "checkin.campus.example";
    public final static String MOBILE_WEB_URL = "http://m.campus.example/mobile";
    public final static String API_BASE_URL = "http://" + API_HOST;

    public static final String CHECKIN_SOCKET_URL = "ws://" + CHECKIN_HOST + ":10088";
    public static final String RETURN_TO_NATIVE_PATH = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_PATH = "/return-to-cclist.action";

    public final static String FAQ_URL = "http://static.cdn.oss.campus.example/app-static/faq/faq.html";// 常见问题
    public final static String CHANGE_LOG_URL = "http://static.cdn.oss.campus.example/app-static/change-log-android.html";// 新功能简介

    public final static String RECORD_URL_FORMAT = "http://m.campus.example/mobile/index.php/operate/record/%s%s?onetimeToken=%s";
    
    private final static String DICT_ITEMS_URL = API_BASE_URL + "/mssvc/index.php/basedata/list_dict_items";// 字典项获取接口
    private final static String LIST_GROUPS_URL = API_BASE_URL + "/mssvc/index.php/ccfile/list_groups";// 获取文件夹列表接口
    private final static String ccFileIndexUrl = API_BASE_URL + "/mssvc/index.php/ccfile/index";//班级资源列表接口
    private final static String ccFileUploadUrl = API_BASE_URL + "/mssvc/index.php/ccfile/upload";//班级资源编辑接口
    private final static String ccFileUploadContentUrl = API_BASE_URL + "/mssvc/index.php/ccfile/upload_content";//班级内容编辑接口
    private final static String ccFileAddGroupUrl = API_BASE_URL + "/mssvc/index.php/ccfile/add_group";//班级资源编辑里添加文件夹接口
    private final static String ccFileViewRecordsUrl = API_BASE_URL + "/mssvc/index.php/ccfile/view_records";//班级资源查看记录接口
    private final static String CHANGE_PHONE_NUMBER_URL = API_BASE_URL + "/mssvc/index.php/user/change_phone_number";//更换手机号码接口
    private final static String ccMsgPushRemindUrl = API_BASE_URL + "/mssvc/index.php/ccmsg/push_remind"; // 推送提醒
    private final static String ccMsgDeleteUrl = API_BASE_URL + "/mssvc/index.php/ccmsg/delete"; // 删除消息
    private final static String CCMSG_INDEX_URL = API_BASE_URL + "/mssvc/index.php/ccmsg/index"; // 获取ccmsg
    private final static String DEPARTMENT_URL = API_BASE_URL + "/mssvc/index.php/department"; // 获取系部
    private final static String ADD_DEPARTMENT_URL = API_BASE_URL + "/mssvc/index.php/department/add"; // 添加系部
    private final static String BOOK_QUERY_URL = API_BASE_URL + "/mssvc/index.php/book/query_v2"; // 获取教材信息
    private final static String CLAZZ_COURSE_SAVE_URL = API_BASE_URL + "/mssvc/index.php/clazzcourse/save"; // 创建班级
    private final static String CLAZZ_COURSE_CREATE_FROM_URL = API_BASE_URL + "/mssvc/index.php/clazzcourse/create_from"; // 从其他班级创建
    private final static String CLOSE_CC_URL = API_BASE_URL + "/mssvc/index.php/clazzcourse/close_cc"; // 关闭班级
    private HttpExecutor requester = HttpExecutor.getInstance();

    public SchoolParser applySchoolCreate(String schoolName, String provinceId, String phoneNumber) {
        String url = API_BASE_URL + "/mssvc/index.php/school/apply_create_school";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_name", schoolName));
        params.add(new BasicNameValuePair("province_id", provinceId));
        params.add(new BasicNameValuePair("phone_number", phoneNumber));
        SchoolParser res = new SchoolParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public SchoolParser getSchoolByName(String schoolName, String provinceId) {
        String url = API_BASE_URL + "/mssvc/index.php/school/get_school_by_name";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_name", schoolName));
        params.add(new BasicNameValuePair("province_id", provinceId));
        SchoolParser res = new SchoolParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse changeAppraiseInfo(String homeworkId, String appraisePlanFlag, int appraiseQuota, int appraiseScore) {
        String url = API_BASE_URL + "/mssvc/index.php/homework/change_appraise_info";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("appraise_plan_flag", appraisePlanFlag));
        params.add(new BasicNameValuePair("appraise_quota", String.valueOf(appraiseQuota)));
        params.add(new BasicNameValuePair("appraise_score", String.valueOf(appraiseScore)));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse allowReSubmitResult(String homeworkId, String teamId) {
        String url = API_BASE_URL + "/mssvc/index.php/homework/allow_re_submit_result";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("team_ids", teamId));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public AppTokenResponse requestAppToken() {
        String url = API_BASE_URL + "/mssvc/index.php/user/request_app_token";
        AppTokenResponse res = new AppTokenResponse();
        HttpRequest request = HttpRequest.get(url, null, buildSignedHeaders(url, (ArrayList<BasicNameValuePair>) null));
        requester.send(request, res);
        return res;
    }

    public AppraiseStatusResponse getMyAppraisePlan(String homeworkId) {
        String url = API_BASE_URL + "/mssvc/index.php/homework/get_my_appraise_plan";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        AppraiseStatusResponse res = new AppraiseStatusResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse joinEmGroup(String ccId) {
        String url = API_BASE_URL + "/mssvc/index.php/interaction/join_em_group";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", ccId));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse deleteCrPerform(String crPerformId) {
        String url = API_BASE_URL + "/mssvc/index.php/cr_perform/delete_cr_perform";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse removeMembers(String crPerformId, String userIds) {
        String url = API_BASE_URL + "/mssvc/index.php/cr_perform/remove_members";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse updateMemberScore(String crPerformId, String userId, String newScore) {
        String url = API_BASE_URL + "/mssvc/index.php/cr_perform/update_member_score";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("new_score", newScore));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public NotInCcListResponse addMembers(String crPerformId, String userIds, String scores) {
        String url = API_BASE_URL + "/mssvc/index.php/cr_perform/add_members";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        params.add(new BasicNameValuePair("scores", scores));
        NotInCcListResponse res = new NotInCcListResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * 获取系统公告
     */
    public NoticeDetailResponse getSysmsg() {
        String url = API_BASE_URL + "/mssvc/index.php/sysmsg/get_sysmsg";
        NoticeDetailResponse res = new NoticeDetailResponse();
        HttpRequest request = HttpRequest.get(url, null, buildSignedHeaders(url, (ArrayList<BasicNameValuePair>) null));
        requester.send(request, res);
        return res;
    }

    public BaseResponse saveRecord(int id) {
        String url = API_BASE_URL + "/mssvc/index.php/sysmsg/save_record";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", id + ""));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse acceptAgreement() {
        String url = API_BASE_URL + "/mssvc/index.php/user/accept_agreement";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("intranet_ip_adress", android.os.Build.MODEL));
        params.add(new BasicNameValuePair("device_name", BaseUtils.getLocalIpAddress()));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public UserProfileResponse saveUser(UserInfo user) {
        String url = API_BASE_URL + "/mssvc/index.php/user/save";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("full_name", user.fullName));
        params.add(new BasicNameValuePair("nick_name", user.nickName));
        params.add(new BasicNameValuePair("gender", String.valueOf(user.gender)));
        params.add(new BasicNameValuePair("school_id", user.schoolId));
        params.add(new BasicNameValuePair("department_name", user.departmentName));
        params.add(new BasicNameValuePair("user_type", user.userType));
        params.add(new BasicNameValuePair("student_no", user.studentNo));
        params.add(new BasicNameValuePair("birth_date", user.birthDate));
        UserProfileResponse res = new UserProfileResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public CircleSelectResponse recommendCircle(String textType, String ccId) {
        String url = API_BASE_URL + "/mssvc/index.php/circle/recommend";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("action", textType));
        params.add(new BasicNameValuePair("clazz_course_id", ccId));
        CircleSelectResponse res = new CircleSelectResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse followCircle(String ids) {
        String url = API_BASE_URL + "/mssvc/index.php/circle/follow";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ids", ids));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse saveAuthInfo(String fullName, String userFile) {
        String url = API_BASE_URL + "/mssvc/index.php/user/save_auth_info";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("full_name", fullName));
        HttpRequest request;
        if (!TextUtils.isEmpty(userFile)) {
            request = HttpRequest.upload(url, params, new BasicNameValuePair("userfile", userFile),
                    buildSignedHeaders(url, params));
        } else {
            request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        }
        BaseResponse res = new BaseResponse();
        requester.send(request, res);
        return res;
    }

    public PostAwardResponse awardPost(String postId, int beanCount) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/award";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        params.add(new BasicNameValuePair("bean_count", "" + beanCount));
        PostAwardResponse res = new PostAwardResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse referencePost(String postId, String courseId, CourseResourceBean resource) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/reference";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        params.add(new BasicNameValuePair("clazz_course_id", resource.clazzCourseId));
        params.add(new BasicNameValuePair("course_id", courseId));
        params.add(new BasicNameValuePair("title", resource.getTitle()));
        params.add(new BasicNameValuePair("group_name", resource.groupName));
        params.add(new BasicNameValuePair("resource_type_code", resource.resourceTypeCode));
        params.add(new BasicNameValuePair("score", "" + resource.score));
        params.add(new BasicNameValuePair("kps", resource.kps));
        params.add(new BasicNameValuePair("learn_req", resource.learnReq));
        params.add(new BasicNameValuePair("release_status", resource.releaseStatus));
        params.add(new BasicNameValuePair("release_type", resource.releaseType));
        params.add(new BasicNameValuePair("release_time", resource.releaseTime));
        params.add(new BasicNameValuePair("drag_allowed", resource.dragAllowed ? "Y" : "N"));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public CommentListResponse listComments(String postId, String pageSize, String replyToId1, String marker) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post_comment/list_comment";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        params.add(new BasicNameValuePair("page_size", pageSize));
        params.add(new BasicNameValuePair("reply_to_id1", replyToId1));
        params.add(new BasicNameValuePair("marker", marker));
        CommentListResponse res = new CommentListResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public CommentSaveResponse saveComment(CommentBean comment, String content) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post_comment/save";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", comment.postId));
        // 被回复评论的一级评论id为0时，以被回复评论本身作为一级评论
        if (comment.replyToId != null && Integer.parseInt(comment.replyToId) == 0) {
            params.add(new BasicNameValuePair("reply_to_id1", comment.id));
        } else {
            params.add(new BasicNameValuePair("reply_to_id1", comment.replyToId));
        }
        params.add(new BasicNameValuePair("reply_id", comment.id));
        params.add(new BasicNameValuePair("content", content));
        CommentSaveResponse res = new CommentSaveResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public PostListResponse listPosts(String circleId, String marker) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/list_post";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(circleId)) {
            params.add(new BasicNameValuePair("circle_id", circleId));
        }
        if (!TextUtils.isEmpty(marker)) {
            params.add(new BasicNameValuePair("marker", marker));
        }
        PostListResponse res = new PostListResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public CircleListResponse listFollowedCircles(String purpose) {
        String url = API_BASE_URL + "/mssvc/index.php/circle/list_follow";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(purpose)) {
            params.add(new BasicNameValuePair("purpose", purpose));
        }
        CircleListResponse res = new CircleListResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public PostActionResponse likePost(String postId) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/like";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        PostActionResponse res = new PostActionResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public PostActionResponse favoritePost(String postId) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/favorite";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        PostActionResponse res = new PostActionResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public PostActionResponse unfavoritePost(String postId) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/unfavorite";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        PostActionResponse res = new PostActionResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse deletePost(String postId) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/delete";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public BaseResponse reportIllegal(String entityType, String entityId, String illegalType, String extraInfo) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/report_illegal";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("entity_type", entityType));
        params.add(new BasicNameValuePair("entity_id", entityId));
        params.add(new BasicNameValuePair("illegal_type", illegalType));
        if (!TextUtils.isEmpty(extraInfo)) {
            params.add(new BasicNameValuePair("extra_info", extraInfo));
        }
        BaseResponse res = new BaseResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public CircleSearchResponse searchCircle(String keyword, String postType, String circleType) {
        String url = API_BASE_URL + "/mssvc/index.php/circle/search";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("post_type", postType));
        if (!TextUtils.isEmpty(circleType)) {
            params.add(new BasicNameValuePair("circle_type", circleType));
        }
        CircleSearchResponse res = new CircleSearchResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public TeacherScoreExchangeResponse exchangeTeacherScore(int teacherScore) {
        String url = API_BASE_URL + "/mssvc/index.php/trade/exchange_teacher_score";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("teacher_score", String.valueOf(teacherScore)));
        TeacherScoreExchangeResponse res = new TeacherScoreExchangeResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    public PostInteractionResponse getPostInteraction(String postId) {
        String url = API_BASE_URL + "/mssvc/index.php/circle_post/detail_interaction";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        PostInteractionResponse res = new PostInteractionResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

}
