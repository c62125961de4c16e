package app.api;
import android.text.TextUtils;
import app.response.GiftFlagResponse;
import app.response.IconSummary;
import app.response.ResultParser;
import app.response.MessageDetailResponse;
import app.response.UserRankResponse;
import app.response.ProductListResponse;
import app.response.RankListResponse;
import app.response.MessageListResponse;
import app.response.NotificationListResponse;
import app.response.ReplyListResponse;
import app.response.RankDetailResponse;
import app.response.RowCountResponse;
import app.response.TaskDetailResponse;
import app.response.TaskPackResponse;
import app.response.TeamListResponse2;
import app.response.DetailsResult;
import app.response.TeamsResponse;
import app.response.QaHistoryResponse;
import app.response.MemberAvatarListResponse;
import app.response.MemberListParser;
import app.response.PlanIdParser;
import app.response.SummaryParser;
import app.response.UserRolesResponse;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 移动端接口客户端
 */
public class ApiClient {

    private static final String SAVE_CLAZZ_COURSE_URL = "http://api.edu.example/mssvc/index.php/clazzcourse/save";

    /** 接口域名 */
    public static final String API_HOST = "api.edu.example";

    /** 课堂 */
    private static final String CCMSG_INDEX_URL = "http://api.edu.example/mssvc/index.php/ccmsg/index";

    // ---------------- 注册登陆 ----------------
    /** 登陆 */
    private static final String LOGIN_URL  = "http://api.edu.example/mssvc/index.php/passport/login";
    /** 登出 */
    private static final String LOGOUT_URL = "http://api.edu.example/mssvc/index.php/user/logout";
    /** 修改个人信息 */
    private static final String PROFILE_URL = "http://api.edu.example/mssvc/index.php/user/profile";
    /** 修改其它信息 */
    private static final String saveExtInfoUrl = "http://api.edu.example/mssvc/index.php/user/save_ext_info";

    /** 字典项 */
    private static final String DICT_ITEMS_URL = "http://api.edu.example/mssvc/index.php/basedata/list_dict_items";

    /** 获取课堂文件分组 */
    private static final String LIST_GROUPS_URL = "http://api.edu.example/mssvc/index.php/ccfile/list_groups";
    private static final String FORWARD_URL = "http://api.edu.example/mssvc/index.php/interaction/forward";
    
    /** 未交名单接口 */
    private static final String NO_HAND_IN_COUNT_URL = "http://api.edu.example/mssvc/index.php/interaction/no_hand_in_count";
    
    /** 考勤记录接口 */
    private static final String ATTEND_RECORDS_URL = "http://api.edu.example/mssvc/index.php/interaction/attend_records";
    
    private static final String CREATE_FINISH_URL = "http://api.edu.example/mssvc/index.php/interaction/create_finish";
    
    /** 点赞 */
    private static final String OPERATE_LIKE_URL = "http://api.edu.example/mssvc/index.php/like/operate_like";
    /** 点赞信息 */
    private static final String LIKE_INFO_URL = "http://api.edu.example/mssvc/index.php/like/like_info";
    
    private static final String LIST_USER_INTERACTION_URL = "http://api.edu.example/mssvc/index.php/user_record/list_user_interaction";
    private static final String LIST_RES_VIDEO_RECORD_URL = "http://api.edu.example/mssvc/index.php/cc_record/list_res_video_record";
    private static final String LIST_BOOK_VIDEO_RECORD_URL = "http://api.edu.example/mssvc/index.php/book_record/list_book_video_record";
    private static final String LIST_USER_VIEW_FILE_URL = "http://api.edu.example/mssvc/index.php/user_record/list_user_view_file";
    private static final String SAVE_RES_VIDEO_RECORD_URL = "http://api.edu.example/mssvc/index.php/cc_record/save_res_video_record";
    private static final String GET_VIDEO_RECORD_URL = "http://api.edu.example/mssvc/index.php/cc_record/get_video_record";
    
    /** 课程 */
    private static final String LIST_COURSE_URL = "http://api.edu.example/mssvc/index.php/course/list_course";
    private static final String SAVE_COURSE_URL = "http://api.edu.example/mssvc/index.php/course/save";

    /** 签到服务域名 */
    public static final String CHECKIN_HOST = "checkin.edu.example";
    /** 修改手机号接口*/
    private static final String CHANGE_PHONE_NUMBER_URL = "http://api.edu.example/mssvc/index.php/user/change_phone_number";
    /** 签到服务host */
    public static final String CHECKIN_BASE_URL = "http://" + CHECKIN_HOST;
    /** H5页面host */
    public static final String MOBILE_BASE_URL = "http://m.edu.example/mob";
    /** 抢答H5页面url */
    public static final String QUIZ_URL_FORMAT = "http://www.edu.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d";
    /** 评论界面url */
    public static final String CIRCLE_POST_URL = "http://m.edu.example/mob/index.php/circle/view_post/%s?onetimeToken=%s";
    /** 返回H5和原生的url关键字 */
    public static final String RETURN_TO_NATIVE_PATH = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_PATH = "/return-to-cclist.action";

    private HttpSender requester = HttpSender.getInstance();

    private String dpr;
    
    /** ----------------------------课程中撤回消息----------------------------- */
    public ResponseParser revokePrivateMessage(String emGroupId, String msgId, String ts, String uuid) {
        ResponseParser response;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("em_group_id", emGroupId));
        params.add(new BasicNameValuePair("revoke_msg_id", msgId));
        params.add(new BasicNameValuePair("msg_send_time", ts));
        params.add(new BasicNameValuePair("msg_mi_uuid", uuid));
        response = new ResponseParser();
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/private_chat/revoke_msg", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/private_chat/revoke_msg", params));
        requester.send(request, response);
        return response;
    }
    /** ----------------------------查询个人历史消息----------------------------- */
    public QaHistoryResponse listPrivateHistory(String emGroupId, String readTs, int count) {
        QaHistoryResponse response;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("em_group_id", emGroupId));
        params.add(new BasicNameValuePair("query_ts", readTs));
        params.add(new BasicNameValuePair("page_size", count+""));
        response = new QaHistoryResponse(null);
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/private_chat/list_history", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/private_chat/list_history", params));
        requester.send(request, response);
        return response;
    }
    
    public ResponseParser setRole(String ccId, String userId, int roleId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));

        ResponseParser response = new ResponseParser();
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/clazzcourse/set_role", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/clazzcourse/set_role", params));
        requester.send(request, response);
        return response;
    }

    /**
     * ----------------------------保存固定分组----------------------------
     * @param jsonContent
     */
    public PlanIdParser saveTeamPlan(String jsonContent) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content", jsonContent));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/fixed_team/save_plan", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/fixed_team/save_plan", params));
        PlanIdParser planid = new PlanIdParser();
        requester.send(request, planid);
        return planid;
    }

    /**
     * ----------------------------删除固定分组----------------------------
     * @param planId
     */
    public ResponseParser deleteTeamPlan(String planId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plan_id", planId));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/fixed_team/delete_plan", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/fixed_team/delete_plan", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * ----------------------------根据固定分组创建分组----------------------------
     */
    public PlanIdParser createTeamFromPlan(String planId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plan_id", planId));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/fixed_team/create_from_plan", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/fixed_team/create_from_plan", params));
        PlanIdParser planid = new PlanIdParser();
        requester.send(request, planid);
        return planid;
    }

    /**
     * ----------------------------固定分组列表----------------------------
     */
    public TeamListResponse2 listTeamPlans(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/fixed_team/list_plan", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/fixed_team/list_plan", params));
        TeamListResponse2 response = new TeamListResponse2();
        requester.send(request, response);
        return response;
    }

    public TeamsResponse getTeamPlanDetailDefault(String plan_id) {
        return getTeamPlanDetail(plan_id, true);
    }

    /**
     * ----------------------------固定分组详情----------------------------
     * @param plan_id
     */
    public TeamsResponse getTeamPlanDetail(String plan_id, boolean isteacher) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plan_id", plan_id));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/fixed_team/get_plan_detail", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/fixed_team/get_plan_detail", params));
        TeamsResponse response = new TeamsResponse(isteacher);
        requester.send(request, response);
        return response;
    }

    /**
     * ----------------------------搜索基本成员----------------------------
     * @param clazzCourseId
     * @param keyword
     */
    public MemberListParser searchBasicMembers(String clazzCourseId, String keyword) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        if (!TextUtils.isEmpty(keyword)) {
            params.add(new BasicNameValuePair("keyword", keyword));
        }
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/member/list_basic_member", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/member/list_basic_member", params));
        MemberListParser bean = new MemberListParser();
        requester.send(request, bean);
        return bean;
    }

    /**
     * ----------------------------查询基本成员----------------------------
     * @param clazzCourseId
     */
    public MemberListParser listBasicMembers2(String clazzCourseId) {
        return searchBasicMembers(clazzCourseId, null);
    }

    /****
     * 查询角色接口
     * 
     * @param ccId 班级课程id
     */
    public UserRolesResponse listUserRoles(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/user/get_user_roles", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/user/get_user_roles", params));
        UserRolesResponse response = new UserRolesResponse();
        requester.send(request, response);
        return response;
    }

    /** ----------------------------分组老师踢人接口-----------------------------*/
    public ResponseParser removeHomeworkTeamMembers(String homeworkId, String userIds) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/homework_team/remove_member", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/homework_team/remove_member", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /** ----------------------------随机成员列表-----------------------------*/
    public MemberAvatarListResponse listRandomMembers(String groupId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", groupId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/cr_perform/list_random_member", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/cr_perform/list_random_member", params));
        MemberAvatarListResponse response = new MemberAvatarListResponse();
        requester.send(request, response);
        return response;
    }

    public RowCountResponse listRoleInCc(String string, String user_id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", string));
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("include_his","Y"));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/member/list_role_in_cc", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/member/list_role_in_cc", params));
        RowCountResponse response = new RowCountResponse();
        requester.send(request, response);
        return response;
    }

    public IconSummary saveBeanPack(LuckyActivity bean) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", bean.title));
        params.add(new BasicNameValuePair("type", bean.type));
        params.add(new BasicNameValuePair("bean", String.valueOf(bean.prizeCount)));
        params.add(new BasicNameValuePair("piece_count", String.valueOf(bean.remainCount)));
        params.add(new BasicNameValuePair("content", bean.startTime));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/bean_pack/save", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/bean_pack/save", params));
        IconSummary summary = new IconSummary();
        requester.send(request, summary);
        return summary;
    }

    public ReplyListResponse listUserSentGifts(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("marker", String.valueOf(id)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(50)));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/list_user_send", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/list_user_send", params));
        ReplyListResponse response = new ReplyListResponse();
        requester.send(request, response);
        return response;
    }

    public ResultParser getBeanPack(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/bean_pack/get_bean_pack", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/bean_pack/get_bean_pack", params));
        ResultParser resultParser = new ResultParser();
        requester.send(request, resultParser);
        return resultParser;
    }

    public NotificationListResponse listReceivedGifts(int id, String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("marker", String.valueOf(id)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(50)));
        params.add(new BasicNameValuePair("dpr", dpr));
        if (!TextUtils.isEmpty(ccId)) {
            params.add(new BasicNameValuePair("source_id", ccId));
            params.add(new BasicNameValuePair("source_type", "CC"));
        }
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/received", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/received", params));
        NotificationListResponse result = new NotificationListResponse();
        requester.send(request, result);
        return result;
    }

    public RankDetailResponse getGiftSummary() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/summary", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/summary", params));
        RankDetailResponse summary = new RankDetailResponse();
        requester.send(request, summary);
        return summary;
    }

    public TaskPackResponse getBeanPackRecord(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("receive_id", String.valueOf(id)));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/bean_pack/get_record", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/bean_pack/get_record", params));
        TaskPackResponse taskPackResponse = new TaskPackResponse();
        requester.send(request, taskPackResponse);
        return taskPackResponse;
    }

    public MessageDetailResponse getGiftDetail(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("receive_id", String.valueOf(id)));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/detail", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/detail", params));
        MessageDetailResponse detailResponse = new MessageDetailResponse();
        requester.send(request, detailResponse);
        return detailResponse;
    }

    public TaskDetailResponse getBeanPackDetail(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("receive_id", String.valueOf(id)));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/bean_pack/detail", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/bean_pack/detail", params));
        TaskDetailResponse taskDetailResponse = new TaskDetailResponse();
        requester.send(request, taskDetailResponse);
        return taskDetailResponse;
    }

    public GiftFlagResponse hasNew() {
        HttpRequestInfo request = HttpRequestInfo.get("http://api.edu.example/mssvc/index.php/user/has_new", null,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/user/has_new", (ArrayList<BasicNameValuePair>) null));
        GiftFlagResponse response = new GiftFlagResponse();
        requester.send(request, response);
        return response;
    }

    public GiftFlagResponse hasNewInCc(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("source_id", ccId));
        params.add(new BasicNameValuePair("source_type", "CC"));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/user/has_new", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/user/has_new", params));
        GiftFlagResponse response = new GiftFlagResponse();
        requester.send(request, response);
        return response;
    }

    public RankListResponse getCcGiftRanking(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/get_cc_gift_ranking", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/get_cc_gift_ranking", params));
        RankListResponse response = new RankListResponse();
        requester.sendWithTimeout(request, response, 8000);
        return response;
    }

    public ProductListResponse listGifts() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/list_gift", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/list_gift", params));
        ProductListResponse response = new ProductListResponse();
        requester.send(request, response);
        return response;
    }

    public UserRankResponse getUserRankingInCc(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/get_user_ranking_in_cc", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/get_user_ranking_in_cc", params));
        UserRankResponse response = new UserRankResponse();
        requester.send(request, response);
        return response;
    }
    
    public DetailsResult listMemberReceivedTypes(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("dpr", dpr));  
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/list_member_received_type", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/list_member_received_type", params));
        DetailsResult response = new DetailsResult();
        requester.send(request, response);
        return response;
    }

    public MessageListResponse listReceivedGiftDetails(int type, int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("marker", String.valueOf(type)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(id)));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/detail_received", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/detail_received", params));
        MessageListResponse response = new MessageListResponse();
        requester.send(request, response);
        return response;
    }
    
    public ProductListResponse listCards() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dpr", dpr)); 
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/list_card", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/list_card", params));
        ProductListResponse response = new ProductListResponse();
        requester.send(request, response);
        return response;
    }

    public SummaryParser sendGift(String userId, CoursePackBean bean, String reply_id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_ids", userId));
        params.add(new BasicNameValuePair("reply_id", bean.schoolName));
        params.add(new BasicNameValuePair("entity_type", bean.remark));
        params.add(new BasicNameValuePair("entity_id", String.valueOf(bean.id)));
        params.add(new BasicNameValuePair("to_source_type", bean.price));
        params.add(new BasicNameValuePair("to_source_id", bean.validity));
        if (!TextUtils.isEmpty(bean.teacherName)) {
            params.add(new BasicNameValuePair("content", bean.teacherName));
        }
        if (!TextUtils.isEmpty(reply_id)) {
            params.add(new BasicNameValuePair("attachment_id", reply_id));
        }
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/gift/send_gift", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/gift/send_gift", params));
        SummaryParser response = new SummaryParser();
        requester.send(request, response);
        return response;
    }

    public ResponseParser changeGroupOrder(String info_arr) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content",info_arr));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/cc_group/change_order", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/cc_group/change_order", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    public ResponseParser changeFileOrder(String json_content) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content",json_content));
        HttpRequestInfo request = HttpRequestInfo.post("http://api.edu.example/mssvc/index.php/ccfile/change_order", params,
                buildSignedHeaders("http://api.edu.example/mssvc/index.php/ccfile/change_order", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }
}
