package app.api;

import app.response.AuthRemark;
import app.response.AmountInfo;
import app.response.BalanceRecordList;
import app.response.CircleDetailParser;
import app.response.CircleDetailResponse;
import app.response.CircleInfoResponse;
import response.CircleTimeLineResponse;
import app.response.CourseListResponse;
import app.response.DepartmentListParser;
import app.response.EntityFeed;
import app.response.FailedCircleResponse;
import app.response.GroupListParser;
import app.response.KeywordResponse;
import app.response.PagedResourceResponse;
import app.response.PayOrderResponse;
import app.response.PostDetailResponse;
import app.response.PostDetailResponse2;
import app.response.PostListResponse2;
import app.response.PostListResponse3;
import app.response.PostSummaryResponse;
import app.response.ResourceDetailResponse;
import app.response.StudentScoreResponse;
import app.response.UnreadStatusResponse;
import app.response.UserInfoResponse;
import app.response.UserListResponse;
import com.galsavio.bean.BeanPackage;
import com.galsavio.bean.HomeWorkBean;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * @class ApiClient Api请求客户端
 */
public class ApiClient {
    private static final String CLIENT_NAME = "MTClient";

    private static final String apiBaseUrl = "http://api.campus.example/mssvc/index.php/";

    private static final String SAVE_JOIN_FLAG_URL = apiBaseUrl + "clazzcourse/save_join_flag";
    private static final String JOIN_CC_URL = apiBaseUrl + "clazzcourse/join_cc";
    private static final String LEAVE_CC_URL = apiBaseUrl + "clazzcourse/leave_cc";
    private static final String REMOVE_MEMBER_URL = apiBaseUrl + "clazzcourse/remove_member";

    public static final String API_HOST = "api.campus.example";
    private static final String CHANGE_FILE_TYPE_URL = apiBaseUrl + "ccfile/change_type";
    private static final String REQUEST_AIR_DROP_CODE_URL = apiBaseUrl + "ccfile/request_air_drop_code";
    private static final String CHECK_AIR_DROP_CODE_STATUS_URL = apiBaseUrl + "ccfile/check_air_drop_code_status";
    private static final String MARK_MSG_AS_READ_URL = apiBaseUrl + "ccmsg/mark_pn_as_read";
    private static final String LIST_MSG_URL = apiBaseUrl + "ccmsg/list_pn";
    private static final String CHANGE_FILE_INFO_URL = apiBaseUrl  +"ccfile/change_info";
    private static final String DELETE_FILE_URL = apiBaseUrl + "ccfile/delete_file";
    private static final String RELEASE_FILE_URL = apiBaseUrl + "ccfile/release";
    private static final String IMPORT_LIBRARY_RES_URL = apiBaseUrl + "ccfile/import_res_from_libraries_v2";
    private static final String SET_RELEASE_TIME_URL = apiBaseUrl + "ccfile/set_release_time";
    private static final String FORWARD_FILE_URL = apiBaseUrl + "ccfile/forward";
    private static final String LIST_LIB_RES_URL = apiBaseUrl + "cc_lib/list_res";
    private static final String RENAME_FILE_URL = apiBaseUrl + "ccfile/rename";
    private static final String GET_FILE_URL_URL = apiBaseUrl + "ccfile/get_file_url";
    private static final String CHANGE_GROUP_URL = apiBaseUrl + "ccfile/change_group";


    public static final String WEB_URL = "http://www.campus.example/web";
    public static final String CHECKIN_HOST = "checkin.campus.example";
    private static final String CHANGE_PHONE_NUMBER_URL = apiBaseUrl + "user/change_phone_number";

    public static final String CHECKIN_BASE_URL = "http://checkin.campus.example";
    public static final String MOBILE_BASE_URL = "http://m.campus.example/mobile";
    public static final String QUIZ_URL_FORMAT = WEB_URL + "/?d=mob&c=quiz&m=index&clazz_course_id=%s" +
            "&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d";

    public static final String STUDENT_SCORE_SUMMARY_URL_FORMAT = MOBILE_BASE_URL + "/index.php/user_stat/student_score_summary/%s/%s/%s/?onetimeToken=%s";
    public static final String STUDENT_SCORE_DETAIL_URL_FORMAT = MOBILE_BASE_URL + "/index.php/user_stat/student_score_detail/%s/%s/?onetimeToken=%s";
    public static final String BOOK_BEHAVIOR_RECORD_URL_FORMAT = MOBILE_BASE_URL + "/index.php/user_stat/book_behavior_record/%s/%s/?onetimeToken=%s";
    public static final String APP_SHARE_QRCODE_URL_FORMAT = apiBaseUrl + "common/app_share_qrcode/%s";

    String accessToken;
    private HttpExecutor requester = HttpExecutor.getInstance();
    private String dpr;

    public FailedCircleResponse saveBlogPost(String txtcontent, String atids, String publicflag, String cids){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/save_blog";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("text_content",txtcontent));
        args.add(new BasicNameValuePair("attachment_ids",atids));
        args.add(new BasicNameValuePair("public_flag",publicflag));
        args.add(new BasicNameValuePair("circle_ids",cids));

        FailedCircleResponse response = new FailedCircleResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest req = HttpRequest.post(url,args,headers);

        requester.send(req,response);
        return response;
    }

    public BaseResponse unfollowCircle(String id) {
        final String url = "http://api.campus.example/mssvc/index.php/circle/unfollow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        BaseResponse response = new BaseResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public PagedResourceResponse listInteractionsToCircle(String cctype, int page_index, int page_size){
        final String url = "http://api.campus.example/mssvc/index.php/interaction/list_to_circle";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        String per_page_num = String.valueOf(page_size);
        String page_num = String.valueOf(page_index);
        args.add(new BasicNameValuePair("cc_type", cctype));
        args.add(new BasicNameValuePair("page_index", page_num));
        args.add(new BasicNameValuePair("page_size", per_page_num));

        PagedResourceResponse response = new PagedResourceResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public EntityFeed shareCcToCircle(String type1, String type2, String entity_id, String text_content, String circle_ids, String ref_bean_count){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/share_from_cc";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("type1", type1));
        args.add(new BasicNameValuePair("type2", type2));
        args.add(new BasicNameValuePair("entity_id", entity_id));
        args.add(new BasicNameValuePair("text_content", text_content));
        args.add(new BasicNameValuePair("circle_ids", circle_ids));
        args.add(new BasicNameValuePair("ref_bean_count", ref_bean_count));

        EntityFeed response = new EntityFeed();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public BaseResponse deleteCircleComment(String id) {
        final String url = "http://api.campus.example/mssvc/index.php/circle_post_comment/delete";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        BaseResponse response = new BaseResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public BeanPackage getBeanProducts() {
        final String url = "http://api.campus.example/mssvc/index.php/trade/get_bean_products";

        BeanPackage response = new BeanPackage();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,(ArrayList<BasicNameValuePair>)null);

        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request, response);
        return response;
    }

    public PayOrderResponse recharge(String id) {
        final String url = "http://api.campus.example/mssvc/index.php/trade/recharge";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("product_id", id));
        args.add(new BasicNameValuePair("payment_platform", "ALIPAY"));

        PayOrderResponse response = new PayOrderResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public AmountInfo getAccount() {
        final String url = "http://api.campus.example/mssvc/index.php/user/account";

        AmountInfo response = new AmountInfo();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,(ArrayList<BasicNameValuePair>)null);

        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request, response);
        return response;
    }

    public PostDetailResponse2 getCirclePostDetail(String id) {
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/detail";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        args.add(new BasicNameValuePair("dpr", dpr));

        PostDetailResponse2 response = new PostDetailResponse2();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public CourseListResponse listMyClazzCourses(){
        final String url = "http://api.campus.example/mssvc/index.php/clazzcourse/list_my";
        CourseListResponse response = new CourseListResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,(ArrayList<BasicNameValuePair>)null);
        HttpRequest request = HttpRequest.get(url,null,headers);

        requester.send(request, response);

        return response;
    }

    public PostListResponse3 listZonePosts(String userId, int marker, int pageSize){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/list_to_zone";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("user_id", userId));
        args.add(new BasicNameValuePair("dpr",dpr));
        args.add(new BasicNameValuePair("marker", String.valueOf(marker)));
        args.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        PostListResponse3 response = new PostListResponse3();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;

    }

    public PostListResponse2 listFavouritePosts(String marker, String pageSize){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/list_favourite";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("marker",marker));
        args.add(new BasicNameValuePair("page_size",pageSize));
        args.add(new BasicNameValuePair("dpr", dpr));

        PostListResponse2 response = new PostListResponse2();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public UserInfoResponse getBaseInfoById(String userId){
        final String url = "http://api.campus.example/mssvc/index.php/user/get_base_info_by_id";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("user_id",userId));
        UserInfoResponse response = new UserInfoResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public BalanceRecordList listTradeRecords(String marker, String pageSize){
        final String url = "http://api.campus.example/mssvc/index.php/trade/list_record";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("marker",marker));
        args.add(new BasicNameValuePair("page_size",pageSize));

        BalanceRecordList response = new BalanceRecordList();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public PostDetailResponse getCirclePostDetailRes(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/detail_res";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("post_id", id));
        args.add(new BasicNameValuePair("dpr", dpr));

        PostDetailResponse response = new PostDetailResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public AuthRemark getVerifyResult(){
        final String url = "http://api.campus.example/mssvc/index.php/user/get_verify_result";
        AuthRemark response = new AuthRemark();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,(ArrayList<BasicNameValuePair>)null);
        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request,response);

        return response;
    }

    public GroupListParser listCcLibGroups(){
        final String url = "http://api.campus.example/mssvc/index.php/cc_lib/list_group";
        GroupListParser response = new GroupListParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,(ArrayList<BasicNameValuePair>)null);
        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request,response);
        return response;
    }

    public PostSummaryResponse listUnreadPosts(){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/list_unread";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("dpr", dpr));

        PostSummaryResponse response = new PostSummaryResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public ResourceDetailResponse getPostExtraInfo(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/get_extra_info";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("post_id",id));
        args.add(new BasicNameValuePair("dpr", dpr));

        ResourceDetailResponse response = new ResourceDetailResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);

        return response;
    }

    public UnreadStatusResponse hasUnreadPost(){
        final String url = "http://api.campus.example/mssvc/index.php/circle_post/has_unread_post";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();

        UnreadStatusResponse response = new UnreadStatusResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest req = HttpRequest.post(url,args,headers);

        requester.send(req,response);
        return response;
    }

    public UserListResponse listCircleFollowers(String circleid){
        final String url = "http://api.campus.example/mssvc/index.php/circle/list_follower";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",circleid));

        UserListResponse response = new UserListResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest req = HttpRequest.post(url,args,headers);

        requester.send(req,response);
        return response;
    }

    public CircleDetailParser saveCircle(String id, String name, String type, String keyword, boolean recommend){
        final String url = "http://api.campus.example/mssvc/index.php/circle/save";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        args.add(new BasicNameValuePair("name",name));
        args.add(new BasicNameValuePair("type",type));
        args.add(new BasicNameValuePair("keywords",keyword));
        if(recommend)
            args.add(new BasicNameValuePair("recommend_flag","Y"));
        else
            args.add(new BasicNameValuePair("recommend_flag","N"));

        CircleDetailParser response = new CircleDetailParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public BaseResponse applyCircleFollow(String id, String schoolID, String department, String note){
        final String url = "http://api.campus.example/mssvc/index.php/circle/apply_follow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        args.add(new BasicNameValuePair("school_id",schoolID));
        args.add(new BasicNameValuePair("department_name",department));
        args.add(new BasicNameValuePair("remark",note));

        BaseResponse response = new BaseResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public BaseResponse deleteCircle(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle/delete";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        BaseResponse response = new BaseResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public BaseResponse removeCircleFollower(String userID, String circleID){
        final String url = "http://api.campus.example/mssvc/index.php/circle/remove_follower";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("user_id",userID));
        args.add(new BasicNameValuePair("circle_id",circleID));
        BaseResponse response = new BaseResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public CircleTimeLineResponse listCircleTimeLine(String id, String marker){
        final String url = "http://api.campus.example/mssvc/index.php/circle/list_time_line";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("circle_id", id));
        args.add(new BasicNameValuePair("marker",marker));
        args.add(new BasicNameValuePair("page_size",""));

        CircleTimeLineResponse response = new CircleTimeLineResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public CircleInfoResponse getApplyFollowRecord(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle/detail_apply_follow_record";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        CircleInfoResponse response = new CircleInfoResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public BaseResponse agreeCircleFollow(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle/agree_follow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        BaseResponse response = new BaseResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public BaseResponse refuseCircleFollow(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle/refuse_follow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        BaseResponse response = new BaseResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * 查看某次作业的某个小组的成员
     */
    public StudentScoreResponse viewHomeworkTeamMember(HomeWorkBean homework, String clientid){
        final String url = "http://api.campus.example/mssvc/index.php/homework_team/view_member";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("homework_id", homework.homeWorkId));
        args.add(new BasicNameValuePair("team_id", homework.team.id));
        args.add(new BasicNameValuePair("user_id",clientid));

        StudentScoreResponse response = new StudentScoreResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    public DepartmentListParser searchSchools(String searchText){
        final String url = "http://api.campus.example/mssvc/index.php/school";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("search_text", searchText));
        DepartmentListParser response = new DepartmentListParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public CircleDetailResponse getCircleBaseInfo(String id){
        final String url = "http://api.campus.example/mssvc/index.php/circle/get_base_info";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        CircleDetailResponse response = new CircleDetailResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public BaseResponse revokeEasemobMsg(String groupid, String mb_uuid, String sended_time, String msg_id){
        final String url = "http://api.campus.example/mssvc/index.php/easemob_msg/revoke_msg";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("em_group_id", groupid));
        args.add(new BasicNameValuePair("msg_mi_uuid", mb_uuid));
        args.add(new BasicNameValuePair("msg_send_time", sended_time));
        args.add(new BasicNameValuePair("revoke_msg_id", msg_id));

        BaseResponse response = new BaseResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    public KeywordResponse startCloudTags(String id){
        final String url = "http://api.campus.example/mssvc/index.php/interaction/start_cloud_tags";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        KeywordResponse response = new KeywordResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }
}
