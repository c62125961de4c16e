package app.api;

import android.text.TextUtils;
import com.galsavio.bean.ResourceBean2;
import com.galsavio.bean.UserBean;
import app.response.AuthStatus;
import response.CloudTagInfoResponse;
import app.response.ArticleListResponse;
import app.response.SwitchResponse;
import app.response.EmGroupParser;
import app.response.ChatMessageParser;
import app.response.CcNoticeParser;
import app.response.NoticeListParser;
import app.response.GroupUnreadParser;
import app.response.EmGroupIdsResult;
import app.response.ActivityResponse;
import app.response.FirstSubmitResponse;
import app.response.NotAppraiseResponse;
import app.response.ContactListResponse;
import app.response.ViewStatusResponse;
import app.response.GroupListResponse2;
import app.response.ScoreResponse;
import app.response.AttendanceResponse;
import app.response.ExamRankingResponse;
import app.response.ExamDetailResponse;
import app.response.GroupStatsResponse;
import app.response.QuestionListResponse;
import app.response.QuestionOptionsResponse;
import app.response.SubmitCountResponse;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

public class ApiClient {
    public static final String API_HOST = "api.service.example";
    private static final String registerUrl = "http://" + API_HOST +
            "/mssvc/index.php/passport/register";
    private static final String READ_REPORT_URL = "http://" + API_HOST +
            "/mssvc/index.php/file/get_read_report";
    private static final String TIMELINE_URL = "http://" + API_HOST +
            "/mssvc/index.php/file/get_timeline";
    private static final String MEMBER_PROGRESS_URL = "http://" + API_HOST +
            "/mssvc/index.php/file/get_member_progress";
    private static final String MARK_URL = "http://" + API_HOST + "" +
            "/mssvc/index.php/file/get_mark";
    private static final String MY_INTERACTION_LIST_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/mylist_v2";
    private static final String INTERACTION_START_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/start";
    private static final String INTERACTION_END_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/end";
    private static final String INTERACTION_DELETE_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/delete";
    private static final String INTERACTION_DETAIL_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/get_detail_v2";
    private static final String INTERACTION_SAVE_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/save";
    private static final String INTERACTION_SAVE_TOPIC_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/save_topic";
    private static final String INTERACTION_SAVE_BASE_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/save_base";
    private static final String ADD_GROUP_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/add_group";
    private static final String LIST_GROUP_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/list_group";
    private static final String ADD_TAG_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/add_tag";
    private static final String REMOVE_TAG_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/remove_tag";
    private static final String LIST_TAG_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/list_tag";
    private static final String LIST_RESULT_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/list_result_v2";
    private static final String HAND_IN_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/hand_in";
    private static final String CHECK_NEW_DATA_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/check_new_data";
    private static final String LIST_MEMBER_URL = "http://" + API_HOST +
            "/mssvc/index.php/member/list_member";
    private static final String GEN_STUDENT_SCORE_SHARE_URL = "http://" + API_HOST +
            "/mssvc/index.php/user_record/gen_student_score_share_url";
    private static final String GEN_TEACHER_SCORE_SHARE_URL = "http://" + API_HOST +
            "/mssvc/index.php/user_record/gen_teacher_score_share_url";
    private static final String UPDATE_STUDENT_SCORE_URL = "http://" + API_HOST +
            "/mssvc/index.php/user_record/update_student_score";
    private static final String GET_BY_INVITATION_CODE_URL = "http://" + API_HOST +
            "/mssvc/index.php/clazzcourse/get_by_invitation_code";
    private static final String MY_CC_URL = "http://" + API_HOST +
            "/mssvc/index.php/clazzcourse/my_cc";
    private static final String CCMSG_SAVE_URL = "http://" + API_HOST +
            "/mssvc/index.php/ccmsg/save";
    private static final String CC_MSG_DELETE_URL = "http://" + API_HOST +
            "/mssvc/index.php/ccmsg/delete";
    private static final String LIST_RESULT_TAG_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/list_result_tag";
    private static final String EM_MEMBER_JOIN_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/on_em_member_join";
    private static final String CC_LIB_LIST_INTERACTION_URL = "http://" + API_HOST +
            "/mssvc/index.php/cc_lib/list_interaction";
    private static final String IMPORT_INTERACTION_URL = "http://" + API_HOST +
            "/mssvc/index.php/interaction/import_interaction_from_libraries_v2";
    private static final String CHANGE_PHONE_NUMBER_URL = "http://" + API_HOST +
            "/mssvc/index.php/user/change_phone_number";
    public static final String CHECKIN_BASE_URL = "http://checkin.service.example";
    public static final String LOCAL_SHARE_URL = "http://localhost/share.action";

    private HttpExecutor requester = HttpExecutor.getInstance();
    private String dpr;

    public AuthStatus getCloudTags(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        AuthStatus bean = new AuthStatus();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/interaction/get_cloud_tags";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public CloudTagInfoResponse getCloudTagInfo(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        CloudTagInfoResponse bean = new CloudTagInfoResponse();
        String url = "http://" + API_HOST + "/mssvc/index.php/interaction/use_cloud_tag_info";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public ResponseParser saveTags(String jsonContent) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("json_content", jsonContent));
        ResponseParser bean = new ResponseParser();
        String url = "http://" + API_HOST + "/mssvc/index.php/interaction/save_tags";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public ResourceBean2 requestFileContent(String fileId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("file_id", fileId));
        params.add(new BasicNameValuePair("dpr", dpr));
        ResourceBean2 bean = new ResourceBean2();
        String url = "http://" + API_HOST + "/mssvc/index.php/ccfile/request_file_content";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public ResponseParser saveBaseInfo(UserBean bean) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("school_id", bean.schoolId));
        params.add(new BasicNameValuePair("department_name", bean.departmentName));
        params.add(new BasicNameValuePair("full_name", bean.fullName));
        params.add(new BasicNameValuePair("user_type", bean.userType));
        params.add(new BasicNameValuePair("student_no", bean.studentNo));
        ResponseParser parser = new ResponseParser();
        String url = "http://" + API_HOST + "/mssvc/index.php/user/save_base_info";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), parser);
        return parser;
    }

    public ResponseParser resetSubmitRecord(String id, String userIds) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("user_ids", userIds));
        ResponseParser bean = new ResponseParser();
        String url = "http://" + API_HOST + "/mssvc/index.php/act_quiz/reset_submit_record";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public FirstSubmitResponse isFirstSubmit(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        FirstSubmitResponse bean = new FirstSubmitResponse();
        String url = "http://" + API_HOST + "/mssvc/index.php/act_quiz/is_first_submit";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public ResponseParser startEnter(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        ResponseParser bean = new ResponseParser();
        String url = "http://" + API_HOST + "/mssvc/index.php/act_quiz/start_enter";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public SubmitCountResponse getUserSubmitCountLeft(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        SubmitCountResponse bean = new SubmitCountResponse();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_user_submit_count_left";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public GroupStatsResponse getScoreSection(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        GroupStatsResponse bean = new GroupStatsResponse();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_score_section";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public QuestionOptionsResponse getTopicResultHtml(String id, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        if(!TextUtils.isEmpty(userId)) params.add(new BasicNameValuePair("user_id", userId));
        QuestionOptionsResponse bean = new QuestionOptionsResponse();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_topic_result_html";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public QuestionOptionsResponse getTopicResultHtml(String id) {
        return getTopicResultHtml(id, null);
    }

    public QuestionOptionsResponse getTopicHtml(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        QuestionOptionsResponse bean = new QuestionOptionsResponse();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_topic_html";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public QuestionListResponse getTopicBasicList(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_topic_basic_list";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        QuestionListResponse response = new QuestionListResponse();
        requester.send(request, response);
        return response;
    }

    public AttendanceResponse getMemberResult(String topicId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("topic_id", topicId));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_member_result";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        AttendanceResponse response = new AttendanceResponse();
        requester.send(request, response);
        return response;
    }

    public ExamRankingResponse getBillboardList(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_billboard_list";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ExamRankingResponse response = new ExamRankingResponse();
        requester.send(request, response);
        return response;
    }

    public ExamDetailResponse getResult(String id, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        if(!TextUtils.isEmpty(userId))params.add(new BasicNameValuePair("user_id", userId));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/act_quiz/get_result";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ExamDetailResponse response = new ExamDetailResponse();
        requester.send(request, response);
        return response;
    }

    public ExamDetailResponse getResult(String id) {
        return getResult(id, null);
    }

    public ActivityResponse getInteractionBaseInfo(String interactionId, String type) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("interaction_id", interactionId));
        params.add(new BasicNameValuePair("type", type));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/interaction/baseinfo";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ActivityResponse response = new ActivityResponse();
        requester.send(request, response);
        return response;
    }

    public ScoreResponse handInQuiz(String jsonContent) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("json_content", jsonContent));
        String url = "http://" + API_HOST + "/mssvc/index.php/act_quiz/hand_in";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ScoreResponse response = new ScoreResponse();
        requester.send(request, response);
        return response;
    }

    public NotAppraiseResponse getNotAppraiseInCount(String homeworkId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/homework/not_appraise_in_count";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        NotAppraiseResponse response = new NotAppraiseResponse();
        requester.send(request, response);
        return response;
    }

    public ResponseParser removePrivateChat(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/private_chat/remove_private_chat";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    public EmGroupParser createPrivateChat(String ccId, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("user_id", userId));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/private_chat/create_private_chat";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        EmGroupParser response = new EmGroupParser();
        requester.send(request, response);
        return response;
    }

    public ResponseParser sendCcNotice(String ccIds, String content) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_ids", ccIds));
        params.add(new BasicNameValuePair("content", content));
        ResponseParser response = new ResponseParser();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/ccmsg/send_cc_notice";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, response);
        return response;
    }

    public ChatMessageParser listCcMsg(String ccId, String marker) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String markerTmp = TextUtils.isEmpty(marker) ? "0" : marker;
        params.add(new BasicNameValuePair("marker", markerTmp));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/ccmsg/list_cc_msg";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ChatMessageParser response = new ChatMessageParser();
        requester.send(request, response);
        return response;
    }

    public NoticeListParser listCcNotice(String ccId, String marker) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("marker", marker));
        String url = "http://" + API_HOST + "/mssvc/index.php/ccmsg/list_cc_notice";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        NoticeListParser response = new NoticeListParser();
        requester.send(request, response);
        return response;
    }

    public ResponseParser markNoticeRead(String noticeId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("notice_id", noticeId));
        String url = "http://" + API_HOST + "/mssvc/index.php/ccmsg/mark_notice_read";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    public CcNoticeParser getLastMsg(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String url = "http://" + API_HOST + "/mssvc/index.php/ccmsg/get_last_msg";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        CcNoticeParser response = new CcNoticeParser();
        requester.send(request, response);
        return response;
    }

    public GroupUnreadParser listUnread(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String url = "http://" + API_HOST + "/mssvc/index.php/ccmsg/list_unread";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupUnreadParser response = new GroupUnreadParser();
        int timeout = 10 * 1000;
        requester.send(request, response, timeout);
        return response;
    }

    public GroupListResponse2 listPrivateChat(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/private_chat/list_private_chat";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupListResponse2 response = new GroupListResponse2();
        requester.send(request, response);
        return response;
    }

    public ViewStatusResponse getNoticeViewInfo(String noticeId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("notice_id", noticeId));
        String url = "http://" + API_HOST +
                "/mssvc/index.php/ccmsg/get_notice_view_info";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ViewStatusResponse response = new ViewStatusResponse();
        requester.send(request, response);
        return response;
    }

    public EmGroupIdsResult getEmGroupIds() {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        String url = "http://" + API_HOST + "/mssvc/index.php/user/get_em_group_ids";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        EmGroupIdsResult response = new EmGroupIdsResult();
        requester.send(request, response);
        return response;
    }

    public ArticleListResponse listMedal(String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("dpr", dpr));
        String url = "http://" + API_HOST + "/mssvc/index.php/user/list_medal";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ArticleListResponse response = new ArticleListResponse();
        requester.send(request, response);
        return response;
    }

    public ContactListResponse listBasicMember(String clazzCourseId, String keyword,
              String includeCreater) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        if(!TextUtils.isEmpty(keyword)) params.add(new BasicNameValuePair("keyword", keyword));
        if(!TextUtils.isEmpty(includeCreater)) params.add(
                new BasicNameValuePair("include_creater", includeCreater));
        ContactListResponse beans = new ContactListResponse();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/member/list_basic_member";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, beans);
        return beans;
    }

    public SwitchResponse hasHistory(String chatGroupId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chat_group_id", chatGroupId));
        SwitchResponse response = new SwitchResponse();
        String url = "http://" + API_HOST +
                "/mssvc/index.php/private_chat/has_history";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, response);
        return response;
    }
}
