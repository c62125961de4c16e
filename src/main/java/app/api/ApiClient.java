/*
 * Client for every server call the app makes. Most public methods collect form pairs, get headers
 * for them, build an HttpRequest and pass it with a new response object to the shared
 * HttpExecutor, then return that same object to the caller. Headers come from buildSignedHeaders,
 * which signs with the logged-in user's secret through signRequest, or from buildLegacyHeaders for
 * calls made before login, which signs through computeLegacySignature; both sort the caller's
 * parameter list in place. The endpoint constants are built once at class load, most of them
 * through url(), which can move scheme and host to another base set by system properties. One
 * lazily built instance holds the device and app values read in its constructor and reuses them
 * for every request; one uploadAttachment overload instead streams its own multipart body over
 * HttpURLConnection and reports progress through fields of the UploadTask.
 */
package app.api;

import android.content.Context;
import android.os.Build;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;
import app.response.MessageListParser;
import app.response.InvitationListParser;
import app.response.UnreadCountParser;
import app.util.BaseUtils;
import app.util.KeyFileManager;
import app.util.LogUtil;
import app.util.UdidManager;
import java.util.ArrayList;
import org.apache.http.message.BasicNameValuePair;
import android.text.TextUtils;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.SchoolInfoBean;
import app.response.CourseIdParser;
import app.response.CourseListParser;
import app.response.CourseInfoParser;
import app.response.SchoolListParser;
import app.response.PagedResourceResponse;
import app.response.HomeworkFilteredListResponse;
import app.response.CourseMemberListResponse;
import app.response.NotePageResponse;
import app.response.MemberProgressResponse;
import app.response.AvatarResponse;
import app.response.ProvinceListResponse;
import app.response.BookProgressResponse;
import app.response.SuccessCountParser;
import app.response.DepartmentListParser;
import app.response.ShareInfo;
import app.response.DailyRecordList;
import app.response.LastUpdateTime;
import app.response.DiscussionParser;
import app.response.BookListParser;
import com.galsavio.bean.Interaction;
import com.galsavio.bean.CourseResourceBean;
import app.response.CheckResultResponse;
import app.response.ResourceDetailParser;
import app.response.CategoryListParser;
import app.response.GroupListParser;
import app.response.GroupIdParser;
import app.response.GroupListResponse;
import app.response.GroupDetailResponse;
import app.response.LikeCountResponse;
import app.response.ResourceListParser;
import app.response.TagListResponse;
import app.response.TagDetailResponse;
import app.response.RemindResponse;
import app.response.ReadStatusParser;
import app.response.TopicDetailParser;
import app.response.IdParser;
import org.json.JSONException;
import com.galsavio.bean.SyncStateBean;
import com.galsavio.bean.VersionInfo;
import app.response.AttendanceCodeResponse;
import app.response.AttendanceStatResponse;
import app.response.GroupInfoResponse;
import app.response.FileTypeResponse;
import app.response.CheckinDetailResponse;
import app.response.CheckinListResponse;
import app.response.MemberListResponse;
import app.response.CurrentCheckinResponse;
import app.response.EmPasswordParser;
import app.response.EntityLikeResponse;
import app.response.TotalCountResponse;
import app.response.OntimeTokenResponse;
import app.response.PageUrlParser;
import app.response.PushTimeResponse;
import app.response.ReleaseStatusListResponse;
import app.response.NameResponse;
import app.response.LibraryPageParser;
import app.response.MediaListResponse;
import app.response.WatchProgress;
import app.response.TitleUsageListParser;
import app.response.AppraiseScoreParser;
import app.response.HomeworkSaveParser;
import app.response.MemberListResponse;
import app.response.SequenceParser;
import app.response.SwitchResponse;
import com.galsavio.bean.UploadTask;
import java.util.Collections;
import java.util.Date;
import android.util.Log;
import com.galsavio.bean.HomeWorkBean;
import app.response.TeamParser;
import app.response.ResourceUrlParser;
import app.response.HomeworkListResponse;
import app.response.TeamListResponse;
import app.response.ManagerTeamListResponse;
import app.response.EmptyResponse;
import app.response.StatusUpdate;
import app.response.HomeworkInfo;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import com.galsavio.mosoteach.ResultCommentBean;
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
import app.response.ResultRecordResponse;
import app.response.TeamAppraiseResponse;
import app.response.UserLookupResponse;
import app.response.AppTokenResponse;
import app.response.AppraiseStatusResponse;
import app.response.CircleListResponse;
import app.response.CircleFeedParser;
import app.response.CircleSelectResponse;
import app.response.CommentListResponse;
import app.response.ReplyParser;
import app.response.NoticeDetailResponse;
import app.response.NotInCcListResponse;
import app.response.PostStatsResponse;
import app.response.BeanBalanceResponse;
import app.response.PostInteractionResponse;
import app.response.PostListResponse;
import app.response.SchoolParser;
import app.response.TeacherScoreParser;
import app.response.UserProfileResponse;
import com.galsavio.bean.CommentBean;
import app.response.AuthRemark;
import app.response.AmountInfo;
import app.response.BalanceRecordList;
import app.response.CircleDetailParser;
import app.response.CircleDetailResponse;
import app.response.CircleInfoResponse;
import app.response.EntityFeed;
import app.response.CourseListResponse;
import app.response.EntityFeed;
import app.response.FailedCircleResponse;
import app.response.FailedCircleParser;
import app.response.KeywordResponse;
import app.response.PayOrderResponse;
import app.response.PostDetailResponse;
import app.response.CirclePostDetailResponse;
import app.response.FavoritePostListResponse;
import app.response.ZonePostListResponse;
import app.response.PostSummaryResponse;
import app.response.ResourceDetailResponse;
import app.response.StudentScoreResponse;
import app.response.UnreadStatusResponse;
import app.response.UserInfoResponse;
import app.response.UserListResponse;
import com.galsavio.bean.BeanPackage;
import app.response.AuthStatus;
import app.response.KeywordListParser;
import app.response.ArticleListResponse;
import app.response.EmGroupParser;
import app.response.ChatMessageParser;
import app.response.CcNoticeParser;
import app.response.NoticeListParser;
import app.response.ActivityResponse;
import app.response.FirstSubmitResponse;
import app.response.NotAppraiseResponse;
import app.response.ContactListResponse;
import app.response.ViewStatusResponse;
import app.response.PrivateChatListResponse;
import app.response.ScoreResponse;
import app.response.AttendanceResponse;
import app.response.ExamRankingResponse;
import app.response.ExamDetailResponse;
import app.response.GroupStatsResponse;
import app.response.QuestionListResponse;
import app.response.QuestionOptionsResponse;
import app.response.SubmitCountResponse;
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
import app.response.TeamPlanListResponse;
import app.response.DetailsResult;
import app.response.TeamsResponse;
import app.response.QaHistoryResponse;
import app.response.MemberAvatarListResponse;
import app.response.MemberListParser;
import app.response.PlanIdParser;
import app.response.SummaryParser;
import com.galsavio.bean.CoursePackBean;
import com.galsavio.bean.LuckyActivity;

// Client for the server API: each request posts its parameters together with signed headers
// and parses the reply into the matching response object.
/**
 * @class ApiClient Api请求客户端
 * 移动端接口客户端
 */
public class ApiClient {
    private static final String CLIENT_NAME = "MTClient";

    // System property "mt.api.base" (e.g. "http://127.0.0.1:8080/"): when set, its scheme and host[:port] replace those of every URL here (host constants get its host, ws URLs stay ws).
    private static final String apiBaseUrl = url("http://api.classroom.example/mssvc/index.php/");

    /**
     * Rewrites one address against the mt.api.base property. It runs during static initialisation
     * for each constant that calls it, so the property has to be set before ApiClient is first
     * loaded; setting it later leaves every final field as it was. With the property unset or
     * empty the input comes back unchanged.
     */
    private static String url(String u) {
        String base = System.getProperty("mt.api.base");
        if (base == null || base.isEmpty()) {
            return u;
        }
        // URI.create throws IllegalArgumentException on a malformed base; thrown here, that fails
        // the class's static initialisation and no constant gets a value.
        java.net.URI b = java.net.URI.create(base);
        // i is the index of the scheme separator; an input with none, such as the host-name
        // constants, is treated as a bare host and only the base's host comes back, with no scheme
        // or port.
        int i = u.indexOf("://");
        if (i < 0) {
            return b.getHost();
        }
        // path is the first slash after the authority, searched from i + 3 so the separator's own
        // slashes are skipped. Example: with the separator at index 4 and the next slash at index
        // 10, path is 10 and u.substring(10) keeps the original path; when no slash follows the
        // host, path is -1 and no path is appended.
        int path = u.indexOf('/', i + 3);
        // System property "mt.socket.port": the port of the replacement check-in socket, which the check-in host's URLs with a port go to.
        String socketPort = System.getProperty("mt.socket.port");
        // The pattern needs a port written after the check-in host and the port property must be
        // non-null; in every other case the base's raw authority is used as is, its port included
        // if the base has one, so a check-in address without a port just takes the base authority.
        String authority = socketPort != null && u.matches("\\w+://checkin\\.classroom\\.example:\\d+.*") ? b.getHost() + ":" + socketPort : b.getRawAuthority();
        // The scheme is kept only for ws inputs; every other input takes the base's scheme, so an
        // http constant becomes https when the base is https.
        return (u.startsWith("ws:") ? "ws" : b.getScheme()) + "://" + authority + (path < 0 ? "" : u.substring(path));
    }

    private static final String registerUrl = apiBaseUrl + "passport/register";

    private static final String LOGIN_URL = apiBaseUrl + "passport/login";
    private static final String LOGOUT_URL = apiBaseUrl + "user/logout";
    private static final String PROFILE_URL = apiBaseUrl + "user/profile";

    private static final String saveExtInfoUrl = apiBaseUrl + "user/save_ext_info";
    private static final String checkPasswordUrl = apiBaseUrl + "user/check_password";
    private static final String updatePasswordUrl = apiBaseUrl + "user/update_password";
    private static final String saveAvatarUrl = apiBaseUrl + "user/save_avatar";

    private static final String REPORT_APP_INFO_URL = apiBaseUrl + "user/report_app_info";

    private static final String REQUEST_EM_PWD_URL = apiBaseUrl + "user/request_em_pwd";


    /*
    ================================= 教学班 =================================
     */
    // school
    private static final String PROVINCE_URL = apiBaseUrl + "province";
    private static final String SCHOOL_URL = apiBaseUrl + "school";
    private static final String SCHOOL_HISTORY_URL = apiBaseUrl + "school/list_history";

    // department
    private static final String DEPARTMENT_URL = apiBaseUrl + "department";

    private static final String departmentAddUrl = apiBaseUrl + "department/add";

    // book
    private static final String BOOK_QUERY_URL = apiBaseUrl + "book/query_v2";

    // class
    private static final String CLAZZ_COURSE_SAVE_URL = apiBaseUrl + "clazzcourse/save";

    private static final String CLAZZ_COURSE_CREATE_FROM_URL = apiBaseUrl + "clazzcourse/create_from";

    private static final String CLOSE_CC_URL = apiBaseUrl + "clazzcourse/close_cc";

    private static final String SAVE_JOIN_FLAG_URL = apiBaseUrl + "clazzcourse/save_join_flag";

    private static final String JOIN_CC_URL = apiBaseUrl + "clazzcourse/join_cc";

    private static final String LEAVE_CC_URL = apiBaseUrl + "clazzcourse/leave_cc";

    private static final String REMOVE_MEMBER_URL = apiBaseUrl + "clazzcourse/remove_member";

    /**
     * Goes through the bare-host branch of url(): with the override set, this becomes only the
     * base's host, with no scheme, port or path.
     */
    public static final String API_HOST = url("api.classroom.example");

    private static final String CHANGE_FILE_TYPE_URL = apiBaseUrl + "ccfile/change_type";

    private static final String REQUEST_AIR_DROP_CODE_URL = apiBaseUrl + "ccfile/request_air_drop_code";

    private static final String CHECK_AIR_DROP_CODE_STATUS_URL = apiBaseUrl + "ccfile/check_air_drop_code_status";

    private static final String MARK_MSG_AS_READ_URL = apiBaseUrl + "ccmsg/mark_pn_as_read";

    private static final String LIST_MSG_URL = apiBaseUrl + "ccmsg/list_pn";

    private static final String CHANGE_FILE_INFO_URL = apiBaseUrl + "ccfile/change_info";

    private static final String READ_REPORT_URL = apiBaseUrl + "file/get_read_report";

    private static final String TIMELINE_URL = apiBaseUrl + "file/get_timeline";

    private static final String MEMBER_PROGRESS_URL = apiBaseUrl + "file/get_member_progress";

    private static final String MARK_URL = apiBaseUrl + "file/get_mark";

    private static final String MY_INTERACTION_LIST_URL = apiBaseUrl + "interaction/mylist_v2";

    private static final String INTERACTION_START_URL = apiBaseUrl + "interaction/start";

    private static final String INTERACTION_END_URL = apiBaseUrl + "interaction/end";

    private static final String INTERACTION_DELETE_URL = apiBaseUrl + "interaction/delete";

    private static final String INTERACTION_DETAIL_URL = apiBaseUrl + "interaction/get_detail_v2";

    private static final String INTERACTION_SAVE_URL = apiBaseUrl + "interaction/save";

    private static final String INTERACTION_SAVE_TOPIC_URL = apiBaseUrl + "interaction/save_topic";

    private static final String INTERACTION_SAVE_BASE_URL = apiBaseUrl + "interaction/save_base";

    private static final String ADD_GROUP_URL = apiBaseUrl + "interaction/add_group";

    private static final String LIST_GROUP_URL = apiBaseUrl + "interaction/list_group";

    private static final String ADD_TAG_URL = apiBaseUrl + "interaction/add_tag";

    private static final String REMOVE_TAG_URL = apiBaseUrl + "interaction/remove_tag";

    private static final String LIST_TAG_URL = apiBaseUrl + "interaction/list_tag";

    private static final String LIST_RESULT_URL = apiBaseUrl + "interaction/list_result_v2";

    private static final String HAND_IN_URL = apiBaseUrl + "interaction/hand_in";

    // communication
    private static final String CHECK_NEW_DATA_URL = apiBaseUrl + "interaction/check_new_data";
    private static final String LIST_MEMBER_URL = apiBaseUrl + "member/list_member";

    // user
    private static final String GEN_STUDENT_SCORE_SHARE_URL = apiBaseUrl + "user_record/gen_student_score_share_url";
    private static final String GEN_TEACHER_SCORE_SHARE_URL = apiBaseUrl + "user_record/gen_teacher_score_share_url";
    private final static String UPDATE_STUDENT_SCORE_URL = apiBaseUrl + "user_record/update_student_score";

    private static final String GET_BY_INVITATION_CODE_URL = apiBaseUrl + "clazzcourse/get_by_invitation_code";

    private static final String MY_CC_URL = apiBaseUrl + "clazzcourse/my_cc";

    private static final String CCMSG_SAVE_URL = apiBaseUrl + "ccmsg/save";

    private static final String CC_MSG_DELETE_URL = apiBaseUrl + "ccmsg/delete";

    private static final String CCMSG_INDEX_URL = apiBaseUrl + "ccmsg/index";

    private static final String DICT_ITEMS_URL = apiBaseUrl + "basedata/list_dict_items";

    private static final String LIST_GROUPS_URL = apiBaseUrl + "ccfile/list_groups";

    private static final String ccFileAddGroupUrl = apiBaseUrl + "ccfile/add_group";

    private static final String ccFileUploadUrl = apiBaseUrl + "ccfile/upload";

    private static final String ccFileUploadContentUrl = apiBaseUrl + "ccfile/upload_content";

    private static final String ccFileViewRecordsUrl = apiBaseUrl + "ccfile/view_records";

    private static final String ccMsgPushRemindUrl = apiBaseUrl + "ccmsg/push_remind";

    private static final String ccFileIndexUrl = apiBaseUrl + "ccfile/index";

    private static final String DELETE_FILE_URL = apiBaseUrl + "ccfile/delete_file";

    private static final String RELEASE_FILE_URL = apiBaseUrl + "ccfile/release";

    private static final String IMPORT_LIBRARY_RES_URL = apiBaseUrl + "ccfile/import_res_from_libraries_v2";

    private static final String SET_RELEASE_TIME_URL = apiBaseUrl + "ccfile/set_release_time";

    private static final String FORWARD_FILE_URL = apiBaseUrl + "ccfile/forward";

    private static final String LIST_LIB_RES_URL = apiBaseUrl + "cc_lib/list_res";

    private static final String RENAME_FILE_URL = apiBaseUrl + "ccfile/rename";

    private static final String GET_FILE_URL_URL = apiBaseUrl + "ccfile/get_file_url";

    private static final String CHANGE_GROUP_URL = apiBaseUrl + "ccfile/change_group";

    /**
     * Rewritten like the other full addresses, so its path survives behind the new scheme and
     * authority.
     */
    public static final String WEB_URL = url("http://www.classroom.example/web");

    private static final String checkinDeleteRecordUrl = apiBaseUrl + "checkin/delete_record";

    // outside index.php
    private static final String androidVersionUrl = url("http://api.classroom.example/mssvc/ver-android-teach.php");

    /**
     * checkIn posts to this address and signs it. It carries a port on the check-in host, so when
     * mt.socket.port is set url() gives it the base host joined to that port instead of the base
     * authority.
     */
    private static final String checkinSocketUrl = url("http://checkin.classroom.example:19527/checkin");

    private static final String easemobListMsgUrl = apiBaseUrl + "easemob_msg/list_msg_v160";
    private static final String easemobSetCollectUrl = apiBaseUrl + "easemob_msg/set_collect";

    private static final String passportResetPasswordSendMailUrl = apiBaseUrl + "passport/reset_password_sendmail";

    /*
     ============= 课堂表现相关 =============
     */

    private static final String memberListOnCrPerformUrl = apiBaseUrl + "member/list_member_on_cr_perform";

    private static final String crPerformSaveUrl = apiBaseUrl + "cr_perform/save";

    private static final String crPerformListUrl = apiBaseUrl + "cr_perform/list_cr_perform";

    /*
     ============= 历史消息相关 =============
     */
    //url -- 教学班历史消息
    private static final String easemobHasHistoryUrl = apiBaseUrl + "easemob_msg/has_history";

    /*
     ============= 预约相关 =============
     */
    //url -- 保存预约
    private static final String bookRequestUrl = apiBaseUrl + "book/request_book";

    /*
    ============= 作业 =============
     */
    //作业保存
    private static final String homeworkSaveUrl = apiBaseUrl + "homework/save";
    //作业评分默认设置
    private static final String sequenceDefaultUrl = apiBaseUrl + "sequence/default_sequence";
    //查询默认评级方案
    private static final String homeworkAppraiseScopeUrl = apiBaseUrl + "homework/appraise_scope";
    //评级项查询
    private static final String appraiseItemListUrl = apiBaseUrl + "appraise_item/list_appraise_item";
    // 查询班级成员
    private static final String memberListBasicUrl = apiBaseUrl + "member/list_basic_member";
    //获取作业上传密钥
    private final static String attachmentUploadUrl = apiBaseUrl + "attachment/upload";
    //获取作业中附件的下载地址
    private final static String attachmentLinkUrl = apiBaseUrl + "attachment/attachment_url";
    //查询作业列表
    private static final String interactionMyListAltUrl = apiBaseUrl + "interaction/mylist_v2";
    //审核作业
    private static final String interactionUpdateStatusUrl = apiBaseUrl + "interaction/update_status";
    //分组列表
    private static final String homeworkTeamListUrl = apiBaseUrl + "homework_team/list_team";
    //加入分组
    private static final String homeworkTeamJoinUrl = apiBaseUrl + "homework_team/join_team";
    //退出分组
    private static final String homeworkTeamLeaveUrl = apiBaseUrl + "homework_team/leave_team";
    //改变分组人员
    private static final String homeworkTeamMoveMemberUrl = apiBaseUrl + "homework_team/move_team_member";
    //创建分组
    private static final String homeworkTeamCreateUrl = apiBaseUrl + "homework_team/create_team";
    //查看作业
    private static final String homeworkDetailUrl = apiBaseUrl + "homework/detail";
    private static final String LIST_RESULT_TAG_URL = apiBaseUrl + "interaction/list_result_tag";

    private static final String EM_MEMBER_JOIN_URL = apiBaseUrl + "interaction/on_em_member_join";

    // qstb
    private static final String CC_LIB_LIST_INTERACTION_URL = apiBaseUrl + "cc_lib/list_interaction";

    private static final String IMPORT_INTERACTION_URL = apiBaseUrl + "interaction/import_interaction_from_libraries_v2";

    private static final String FORWARD_URL = apiBaseUrl + "interaction/forward";

    private static final String NO_HAND_IN_COUNT_URL = apiBaseUrl + "interaction/no_hand_in_count";

    private static final String ATTEND_RECORDS_URL = apiBaseUrl + "interaction/attend_records";

    private static final String CREATE_FINISH_URL = apiBaseUrl + "interaction/create_finish";

    /*
    ============= 点赞 =============
     */
    //点赞的暂停与开始
    private static final String OPERATE_LIKE_URL = apiBaseUrl + "like/operate_like";
    //查询点赞的详情
    private static final String LIKE_INFO_URL = apiBaseUrl + "like/like_info";
    //查询学生参与课堂互动列表
    private static final String LIST_USER_INTERACTION_URL = apiBaseUrl + "user_record/list_user_interaction";
    //查询资源回放记录列表 资源课件列表
    private static final String LIST_RES_VIDEO_RECORD_URL = apiBaseUrl + "cc_record/list_res_video_record";

    private static final String LIST_BOOK_VIDEO_RECORD_URL = apiBaseUrl + "book_record/list_book_video_record";

    private static final String LIST_USER_VIEW_FILE_URL = apiBaseUrl + "user_record/list_user_view_file";
    //完成视频记录回放
    private static final String SAVE_RES_VIDEO_RECORD_URL = apiBaseUrl + "cc_record/save_res_video_record";

    private static final String GET_VIDEO_RECORD_URL = apiBaseUrl + "cc_record/get_video_record";

    private static final String LIST_COURSE_URL = apiBaseUrl + "course/list_course";

    private static final String SAVE_COURSE_URL = apiBaseUrl + "course/save";
    /*
    ==============================一次性token================================================
     */
    private static final String requestOnetimeTokenUrl = apiBaseUrl + "user/request_onetime_token";


    /*
    ============= 签到记录相关 =============
     */
    private static final String checkinCurrentOpenUrl = apiBaseUrl + "checkin/current_open";

    private static final String checkinStatUrl = apiBaseUrl + "checkin/stat";

    private static final String checkinStatMemberUrl = apiBaseUrl + "checkin/stat_member";

    private static final String checkinIndexUrl = apiBaseUrl + "checkin/index";

    private static final String checkinDetailUrl = apiBaseUrl + "checkin/detail";

    private static final String checkinSaveResultUrl = apiBaseUrl + "checkin/save_result";

    private static final String checkinSetAbsenceTypeUrl = apiBaseUrl + "checkin/set_absence_type";


    /**
     * Another bare host, so url() reduces it to the base host alone when the override is set.
     */
    public static final String CHECKIN_HOST = url("checkin.classroom.example");

    private static final String passportResetPwdViaCodeUrl = apiBaseUrl + "passport/reset_pwd_via_code";

    private static final String userBindEmailUrl = apiBaseUrl + "user/bind_email";
    private static final String userChangeEmailUrl = apiBaseUrl + "user/change_email";
    private static final String userUnbindEmailUrl = apiBaseUrl + "user/unbind_email";

    private static final String commonGetInformationUrl = apiBaseUrl + "common/get_information";

    //申请创建学校
    private static final String schoolApplyCreateUrl = apiBaseUrl + "school/apply_create_school";
    //删除教学班
    private static final String clazzCourseDeleteByIdUrl = apiBaseUrl + "clazzcourse/delete_by_id";
    //根据学校名称搜索学校
    private static final String schoolGetByNameUrl = apiBaseUrl + "school/get_school_by_name";
    //修改智能评分规则
    private static final String homeworkChangeAppraiseInfoUrl = apiBaseUrl + "homework/change_appraise_info";
    //是否允许学生修改作业结果
    private static final String homeworkAllowReSubmitResultUrl = apiBaseUrl + "homework/allow_re_submit_result";
    //应用token请求
    private static final String userRequestAppTokenUrl = apiBaseUrl + "user/request_app_token";
    //作业智能评分规则查询
    private static final String homeworkGetMyAppraisePlanUrl = apiBaseUrl + "homework/get_my_appraise_plan";
    //申请加入环信群
    private static final String interactionJoinEmGroupUrl = apiBaseUrl + "interaction/join_em_group";
    //删除课堂表现记录
    private static final String crPerformDeleteUrl = apiBaseUrl + "cr_perform/delete_cr_perform";
    //课堂表现删除成员
    private static final String crPerformRemoveMembersUrl = apiBaseUrl + "cr_perform/remove_members";
    //更新表现分
    private static final String crPerformUpdateMemberScoreUrl = apiBaseUrl + "cr_perform/update_member_score";
    //课堂表现，添加学生
    private static final String crPerformAddMembersUrl = apiBaseUrl + "cr_perform/add_members";

    //应用消息通知请求
    private static final String sysMsgGetUrl = apiBaseUrl + "sysmsg/get_sysmsg";
    //系统消息阅读记录
    private static final String sysMsgSaveRecordUrl = apiBaseUrl + "sysmsg/save_record";
    //判断是否同意协议
    private static final String userAcceptAgreementUrl = apiBaseUrl + "user/accept_agreement";
    //保存用户信息
    private static final String userSaveUrl = apiBaseUrl + "user/save";

    //推荐圈子列表
    private static final String circleRecommendUrl = apiBaseUrl + "circle/recommend";
    //关注圈子
    private static final String circleFollowUrl = apiBaseUrl + "circle/follow";
    //提交实名认证信息
    private static final String userSaveAuthInfoUrl = apiBaseUrl + "user/save_auth_info";
    //点赞功能
    private static final String circlePostAwardUrl = apiBaseUrl + "circle_post/award";
    //发布转发状态
    private static final String circlePostReferenceUrl = apiBaseUrl + "circle_post/reference";
    //作业结果提交
    private static final String homeworkCheckResultUrl = apiBaseUrl + "homework/check_result";
    //作业文件上传
    private static final String homeworkHandInUrl = apiBaseUrl + "homework/hand_in";

    private static final String homeworkResultDetailUrl = apiBaseUrl + "homework/result_detail";
    //已交作业结果信息查看
    private static final String homeworkHomeworkResultDetailUrl = apiBaseUrl + "homework/homework_result_detail";
    //未交作业条目查看
    private static final String homeworkNotHandInCountUrl = apiBaseUrl + "homework/not_hand_in_count";
    //查询班级成员的作业提交记录
    private static final String homeworkResultRecordUrl = apiBaseUrl + "homework/result_record";
    //保存作业评价
    private final static String homeworkSaveAppraiseUrl = apiBaseUrl + "homework/save_appraise";
    //查询作业结果的评语
    private final static String homeworkListUserAppraiseUrl = apiBaseUrl + "homework/list_user_appraise";
    //查询前台评语
    private final static String homeworkDetailUserAppraiseUrl = apiBaseUrl + "homework/detail_user_appraise";
    //查询当前用户对指定作业结果的评分
    private final static String homeworkDetailResultAppraiseUrl = apiBaseUrl + "homework/detail_result_appraise";
    // 打开作业结果讨论
    private final static String homeworkCommentOpenUrl = apiBaseUrl + "homework_comment/open_comment";
    //关闭作业讨论
    private final static String homeworkCommentCloseUrl = apiBaseUrl + "homework_comment/close_comment";
    // 查询作业讨论消息
    private final static String homeworkCommentListUrl = apiBaseUrl + "homework_comment/list_comment";
    // 保存作业讨论消息
    private final static String homeworkCommentSaveUrl = apiBaseUrl + "homework_comment/save_comment";
    //删除作业讨论的消息
    private final static String homeworkCommentDeleteUrl = apiBaseUrl + "homework_comment/delete_comment/";
    //获取当前用户所有作业讨论的未读条数
    private final static String homeworkCommentListUnreadUrl = apiBaseUrl + "homework_comment/list_unread";
    //获取作业基本信息
    private static final String homeworkBaseInfoUrl = apiBaseUrl + "homework/baseinfo";
    //验证码发送
    private static final String verificationCodeSendSmsUrl = apiBaseUrl + "verification_code/send_sms";
    //验证码核实
    private static final String verificationCodeVerifyUrl = apiBaseUrl + "verification_code/verify_code";
    //手机号码注册
    private static final String passportRegisterViaPhoneUrl = apiBaseUrl + "passport/register_via_phone_number";
    //验证码登陆信息
    private static final String passportLoginViaCodeUrl = apiBaseUrl + "passport/login_via_verification_code";
    //判断是否绑定手机号码
    private static final String passportGetAccountInfoUrl = apiBaseUrl + "passport/get_account_info";
    //绑定手机号码
    private static final String userBindPhoneNumberUrl = apiBaseUrl + "user/bind_phone_number";
    //无验证码解绑手机号
    private static final String userUnbindPhoneNumberUrl = apiBaseUrl + "user/unbind_phone_number";
    //修改密码时 验证密码是否正确
    private static final String checkPasswordAltUrl = apiBaseUrl + "user/check_password";
    //更换手机号码
    private static final String CHANGE_PHONE_NUMBER_URL = apiBaseUrl + "user/change_phone_number";

    /**
     * Has no port, so with the socket port property set it still takes the base's raw authority,
     * unlike the two check-in constants that carry a port.
     */
    public static final String CHECKIN_BASE_URL = url("http://checkin.classroom.example");

    //资源审核详情
    private static final String circlePostDetailResUrl = apiBaseUrl + "circle_post/detail_res";





    private static final String userGetVerifyResultUrl = apiBaseUrl + "user/get_verify_result";

    //图书馆目录
    private static final String ccLibListGroupUrl = apiBaseUrl + "cc_lib/list_group";

    /*
    ============= 圈子 =============
    */

    //Url --  圈子中的未读
    private static final String circlePostListUnreadUrl = apiBaseUrl + "circle_post/list_unread";

    //Url -- 帖子详情//获取关注数
    private static final String circlePostGetExtraInfoUrl = apiBaseUrl + "circle_post/get_extra_info";

    //Url -- 是否有未读帖子
    private static final String circlePostHasUnreadUrl = apiBaseUrl + "circle_post/has_unread_post";

    //圈子关注者列表
    private static final String circleListFollowerUrl = apiBaseUrl + "circle/list_follower";

    //保存圈子
    private static final String circleSaveUrl = apiBaseUrl + "circle/save";

    //请求关注圈子
    private static final String circleApplyFollowUrl = apiBaseUrl + "circle/apply_follow";

    //Url -- 删除圈子
    private static final String circleDeleteUrl = apiBaseUrl + "circle/delete";

    //Url -- 移除/拉黑 某一个成员
    private static final String circleRemoveFollowerUrl = apiBaseUrl + "circle/remove_follower";

    //请求圈子，发表的所有的帖子
    private static final String circleListTimeLineUrl = apiBaseUrl + "circle/list_time_line";


    //Url -- 查询用户收到的关注请求详情
    private static final String circleDetailApplyFollowRecordUrl = apiBaseUrl + "circle/detail_apply_follow_record";

    //Url -- 同意用户加入圈子
    private static final String circleAgreeFollowUrl = apiBaseUrl + "circle/agree_follow";

    //Url -- 拒绝用户加入圈子
    private static final String circleRefuseFollowUrl = apiBaseUrl + "circle/refuse_follow";


    //Url -- 分组管理
    private static final String homeworkTeamViewMemberUrl = apiBaseUrl + "homework_team/view_member";

    /*
     ============= 学校搜索相关 =============
     */
    private static final String schoolAltUrl = apiBaseUrl + "school";

    /*
    ============= 构建圈子主页视图 =============
     */
    //Url -- 圈子主页信息
    private static final String circleGetBaseInfoUrl = apiBaseUrl + "circle/get_base_info";

    /**
     * 消息撤回
     */
    private static final String easemobRevokeMsgUrl = apiBaseUrl + "easemob_msg/revoke_msg";

    //Url -- 开启云标签
    private static final String interactionStartCloudTagsUrl = apiBaseUrl + "interaction/start_cloud_tags";
    //Url -- 获取云标签
    private static final String interactionGetCloudTagsUrl = apiBaseUrl + "interaction/get_cloud_tags";
    //Url -- 是否允许使用云标签信息
    private static final String interactionUseCloudTagInfoUrl = apiBaseUrl + "interaction/use_cloud_tag_info";
    //Url -- 保存互动的标签
    private static final String interactionSaveTagsUrl = apiBaseUrl + "interaction/save_tags";

    /*
    -- 保存文件内容（课件网页、文本和HTML编辑器）
     */
    private static final String ccFileRequestFileContentUrl = apiBaseUrl + "ccfile/request_file_content";

    //保存个人信息
    private static final String userSaveBaseInfoUrl = apiBaseUrl + "user/save_base_info";

    //上传附件
    private static final String actQuizHandInUrl = apiBaseUrl + "act_quiz/hand_in";

    // 加载评论列表
    private static final String circlePostCommentListUrl = apiBaseUrl + "circle_post_comment/list_comment";

    // 发表新评论
    private static final String circlePostCommentSaveUrl = apiBaseUrl + "circle_post_comment/save";

    // 查询所有帖子
    private static final String circlePostListUrl = apiBaseUrl + "circle_post/list_post";

    // 查询我关注的人的帖子
    private static final String circleListFollowUrl = apiBaseUrl + "circle/list_follow";

    // 对圈子中某贴点赞
    private static final String circlePostLikeUrl = apiBaseUrl + "circle_post/like";

    // 收藏内容到圈子的指定分组
    private static final String circlePostFavoriteUrl = apiBaseUrl + "circle_post/favorite";

    // 删除收藏
    private static final String circlePostUnfavoriteUrl = apiBaseUrl + "circle_post/unfavorite";

    // 删除一个帖子
    private final static String circlePostDeleteUrl = apiBaseUrl + "circle_post/delete";

    // 举报某个帖子
    private static final String circlePostReportIllegalUrl = apiBaseUrl + "circle_post/report_illegal";

    private static final String circleSearchUrl = apiBaseUrl + "circle/search";

    private static final String tradeExchangeTeacherScoreUrl = apiBaseUrl + "trade/exchange_teacher_score";


    private static final String CIRCLE_POST_DETAIL_INTERACTION_URL = apiBaseUrl + "circle_post/detail_interaction";
    private static final String CIRCLE_POST_SAVE_BLOG_URL = apiBaseUrl + "circle_post/save_blog";
    private static final String CIRCLE_UNFOLLOW_URL = apiBaseUrl + "circle/unfollow";
    private static final String INTERACTION_LIST_TO_CIRCLE_URL = apiBaseUrl + "interaction/list_to_circle";
    private static final String CIRCLE_POST_SHARE_FROM_CC_URL = apiBaseUrl + "circle_post/share_from_cc";
    private static final String CIRCLE_POST_COMMENT_DELETE_URL = apiBaseUrl + "circle_post_comment/delete";
    private static final String TRADE_GET_BEAN_PRODUCTS_URL = apiBaseUrl + "trade/get_bean_products";
    private static final String TRADE_RECHARGE_URL = apiBaseUrl + "trade/recharge";
    private static final String USER_ACCOUNT_URL = apiBaseUrl + "user/account";
    private static final String CIRCLE_POST_DETAIL_URL = apiBaseUrl + "circle_post/detail";
    private static final String CIRCLE_POST_LIST_FAVOURITE_URL = apiBaseUrl + "circle_post/list_favourite";
    private static final String CLAZZ_COURSE_LIST_MY_URL = apiBaseUrl + "clazzcourse/list_my";
    private static final String CIRCLE_POST_LIST_TO_ZONE_URL = apiBaseUrl + "circle_post/list_to_zone";
    private static final String USER_GET_BASE_INFO_BY_ID_URL = apiBaseUrl + "user/get_base_info_by_id";
    private static final String TRADE_LIST_RECORD_URL = apiBaseUrl + "trade/list_record";
    /**
     * Full address rewritten by url(); its path segment is kept after the new authority.
     */
    public static final String MOBILE_BASE_URL = url("http://m.classroom.example/mobile");
    private static final String PRIVATE_CHAT_REVOKE_MSG_URL = apiBaseUrl + "private_chat/revoke_msg";
    private static final String PRIVATE_CHAT_LIST_HISTORY_URL = apiBaseUrl + "private_chat/list_history";
    private static final String FIXED_TEAM_SAVE_PLAN_URL = apiBaseUrl + "fixed_team/save_plan";
    private static final String FIXED_TEAM_DELETE_PLAN_URL = apiBaseUrl + "fixed_team/delete_plan";
    private static final String FIXED_TEAM_CREATE_FROM_PLAN_URL = apiBaseUrl + "fixed_team/create_from_plan";
    private static final String FIXED_TEAM_LIST_PLAN_URL = apiBaseUrl + "fixed_team/list_plan";
    private static final String FIXED_TEAM_GET_PLAN_DETAIL_URL = apiBaseUrl + "fixed_team/get_plan_detail";
    private static final String USER_GET_USER_ROLES_URL = apiBaseUrl + "user/get_user_roles";
    private static final String CLAZZ_COURSE_SET_ROLE_URL = apiBaseUrl + "clazzcourse/set_role";
    private static final String HOMEWORK_TEAM_REMOVE_MEMBER_URL = apiBaseUrl + "homework_team/remove_member";
    private static final String CR_PERFORM_LIST_RANDOM_MEMBER_URL = apiBaseUrl + "cr_perform/list_random_member";
    private static final String MEMBER_LIST_ROLE_IN_CC_URL = apiBaseUrl + "member/list_role_in_cc";
    private static final String BEAN_PACK_SAVE_URL = apiBaseUrl + "bean_pack/save";
    private static final String GIFT_LIST_USER_SEND_URL = apiBaseUrl + "gift/list_user_send";
    private static final String BEAN_PACK_GET_BEAN_PACK_URL = apiBaseUrl + "bean_pack/get_bean_pack";
    private static final String GIFT_RECEIVED_URL = apiBaseUrl + "gift/received";
    private static final String GIFT_SUMMARY_URL = apiBaseUrl + "gift/summary";
    private static final String BEAN_PACK_GET_RECORD_URL = apiBaseUrl + "bean_pack/get_record";
    private static final String GIFT_DETAIL_URL = apiBaseUrl + "gift/detail";
    private static final String BEAN_PACK_DETAIL_URL = apiBaseUrl + "bean_pack/detail";
    private static final String USER_HAS_NEW_URL = apiBaseUrl + "user/has_new";
    private static final String GIFT_GET_CC_GIFT_RANKING_URL = apiBaseUrl + "gift/get_cc_gift_ranking";
    private static final String GIFT_LIST_GIFT_URL = apiBaseUrl + "gift/list_gift";
    private static final String GIFT_GET_USER_RANKING_IN_CC_URL = apiBaseUrl + "gift/get_user_ranking_in_cc";
    private static final String GIFT_LIST_MEMBER_RECEIVED_TYPE_URL = apiBaseUrl + "gift/list_member_received_type";
    private static final String GIFT_DETAIL_RECEIVED_URL = apiBaseUrl + "gift/detail_received";
    private static final String ACT_QUIZ_RESET_SUBMIT_RECORD_URL = apiBaseUrl + "act_quiz/reset_submit_record";
    private static final String ACT_QUIZ_IS_FIRST_SUBMIT_URL = apiBaseUrl + "act_quiz/is_first_submit";
    private static final String ACT_QUIZ_START_ENTER_URL = apiBaseUrl + "act_quiz/start_enter";
    private static final String ACT_QUIZ_GET_TOPIC_BASIC_LIST_URL = apiBaseUrl + "act_quiz/get_topic_basic_list";
    private static final String ACT_QUIZ_GET_USER_SUBMIT_COUNT_LEFT_URL = apiBaseUrl + "act_quiz/get_user_submit_count_left";
    private static final String ACT_QUIZ_GET_SCORE_SECTION_URL = apiBaseUrl + "act_quiz/get_score_section";
    private static final String ACT_QUIZ_GET_TOPIC_RESULT_HTML_URL = apiBaseUrl + "act_quiz/get_topic_result_html";
    private static final String ACT_QUIZ_GET_TOPIC_HTML_URL = apiBaseUrl + "act_quiz/get_topic_html";
    private static final String ACT_QUIZ_GET_MEMBER_RESULT_URL = apiBaseUrl + "act_quiz/get_member_result";
    private static final String ACT_QUIZ_GET_BILLBOARD_LIST_URL = apiBaseUrl + "act_quiz/get_billboard_list";
    private static final String ACT_QUIZ_GET_RESULT_URL = apiBaseUrl + "act_quiz/get_result";
    private static final String INTERACTION_BASEINFO_URL = apiBaseUrl + "interaction/baseinfo";
    private static final String HOMEWORK_NOT_APPRAISE_IN_COUNT_URL = apiBaseUrl + "homework/not_appraise_in_count";
    private static final String PRIVATE_CHAT_REMOVE_URL = apiBaseUrl + "private_chat/remove_private_chat";
    private static final String PRIVATE_CHAT_CREATE_URL = apiBaseUrl + "private_chat/create_private_chat";
    private static final String CCMSG_SEND_CC_NOTICE_URL = apiBaseUrl + "ccmsg/send_cc_notice";
    private static final String CCMSG_LIST_CC_MSG_URL = apiBaseUrl + "ccmsg/list_cc_msg";
    private static final String CCMSG_LIST_CC_NOTICE_URL = apiBaseUrl + "ccmsg/list_cc_notice";
    private static final String CCMSG_MARK_NOTICE_READ_URL = apiBaseUrl + "ccmsg/mark_notice_read";
    private static final String CCMSG_GET_LAST_MSG_URL = apiBaseUrl + "ccmsg/get_last_msg";
    private static final String CCMSG_LIST_UNREAD_URL = apiBaseUrl + "ccmsg/list_unread";
    private static final String PRIVATE_CHAT_LIST_URL = apiBaseUrl + "private_chat/list_private_chat";
    private static final String CCMSG_GET_NOTICE_VIEW_INFO_URL = apiBaseUrl + "ccmsg/get_notice_view_info";
    private static final String USER_GET_EM_GROUP_IDS_URL = apiBaseUrl + "user/get_em_group_ids";
    private static final String USER_LIST_MEDAL_URL = apiBaseUrl + "user/list_medal";
    private static final String PRIVATE_CHAT_HAS_HISTORY_URL = apiBaseUrl + "private_chat/has_history";

    /**
     * Format with seven placeholders filled in order: clazz course id, interaction id, one-time
     * token, the dummy timestamp, action, version, then role id. The last is %d, so String.format
     * needs an integer there; passing a string for role_id throws
     * IllegalFormatConversionException.
     */
    public static final String QUIZ_URL_FORMAT = url("http://www.classroom.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d");
    private static final String GIFT_LIST_CARD_URL = apiBaseUrl + "gift/list_card";
    private static final String GIFT_SEND_GIFT_URL = apiBaseUrl + "gift/send_gift";

    private static final String CC_GROUP_CHANGE_ORDER_URL = apiBaseUrl + "cc_group/change_order";
    private static final String CCFILE_CHANGE_ORDER_URL = apiBaseUrl + "ccfile/change_order";

    /**
     * Created on the first getInstance() call and kept until clearInstance() sets it back to null.
     */
    private static ApiClient instance;
    private static final String protocolVersion = "02";
    /**
     * Two %s placeholders: the first fills the path segment after view_post, the second the
     * onetimeToken query value.
     */
    public static final String CIRCLE_POST_URL = url("http://m.classroom.example/mobile/index.php/circle/view_post/%s?onetimeToken=%s");
    /**
     * Same layout as CIRCLE_POST_URL: one path value, then the one-time token.
     */
    public static final String QUIZ_PREVIEW_URL = url("http://m.classroom.example/mobile/index.php/quiz/preview/%s?onetimeToken=%s");
    /**
     * Four %s placeholders in order: one-time token, user id, clazz course id, user position.
     */
    public static final String STUDENT_SCORE_SUMMARY_URL = url("http://www.classroom.example/web/?d=mob&c=user&m=student_score_summary&onetimeToken=%s&user_id=%s&clazz_course_id=%s&user_position=%s");
    /**
     * One %s placeholder, the one-time token.
     */
    public static final String TEACHER_SCORE_SUMMARY_URL = url("http://www.classroom.example/web/?d=mob&c=user&m=teacher_score_summary&onetimeToken=%s");
    public static final String API_BASE_URL = url("http://api.classroom.example");
    /**
     * A ws address with a port on the check-in host: url() keeps the ws scheme and, when
     * mt.socket.port is set, swaps in the base host with that port.
     */
    public static final String CHECKIN_SOCKET_URL = url("ws://checkin.classroom.example:10088");
    /**
     * Plain path, not passed through url(), so the override never changes it.
     */
    public static final String RETURN_TO_NATIVE_PATH = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_PATH = "/return-to-cclist.action";
    /**
     * Not passed through url(), so this local address stays as written whatever the mt.api.base
     * property says.
     */
    public static final String LOCAL_SHARE_URL = "http://localhost/share.action";
    /**
     * Static page addresses from here on go through url(), so they follow the base's scheme and
     * authority when it is set.
     */
    public static final String EULA_URL = url("http://static.cdn.oss.classroom.example/eula/eula_teach.html");
    public static final String CIRCLE_GUIDE_URL = url("http://static.cdn.oss.classroom.example/teach-static/circle-guide.html");
    public static final String BEAN_HELP_URL = url("http://static.cdn.oss.classroom.example/teach-static/bean-help.html");
    public static final String PRIVATE_CIRCLE_URL = url("http://static.cdn.oss.classroom.example/teach-static/private-circle-2.1.0.html");
    public static final String FAQ_URL = url("http://static.cdn.oss.classroom.example/teach-static/faq/faq.html");
    public static final String CHANGE_LOG_URL = url("http://static.cdn.oss.classroom.example/teach-static/change-log-android.html");
    /**
     * Format with %s%s written back to back, so the two values are joined with no separator before
     * the path ends; the third %s is the one-time token.
     */
    public static final String RECORD_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/operate/record/%s%s?onetimeToken=%s");
    /**
     * Three path placeholders followed by the one-time token, filled in that order.
     */
    public static final String STUDENT_SCORE_SUMMARY_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/user_stat/student_score_summary/%s/%s/%s/?onetimeToken=%s");
    /**
     * Two path placeholders, then the one-time token.
     */
    public static final String STUDENT_SCORE_DETAIL_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/user_stat/student_score_detail/%s/%s/?onetimeToken=%s");

    /**
     * Same shape as STUDENT_SCORE_DETAIL_URL_FORMAT: two path values and the one-time token.
     */
    public static final String BOOK_BEHAVIOR_RECORD_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/user_stat/book_behavior_record/%s/%s/?onetimeToken=%s");

    /**
     * Built from apiBaseUrl, which url() has already rewritten, so no second rewrite is needed;
     * the single %s is appended as the last path segment.
     */
    public static final String APP_SHARE_QRCODE_URL_FORMAT = apiBaseUrl + "common/app_share_qrcode/%s";

    /**
     * Shared executor that every request method hands its HttpRequest and response object to,
     * except the three-argument uploadAttachment, which opens its own connection.
     */
    private HttpExecutor requester = HttpExecutor.getInstance();

    private Context context;
    /**
     * Overwritten by signRequest with the last string it signed for a non-empty parameter list;
     * the empty-list branch leaves it untouched. Package-visible and not read in this class.
     */
    String accessToken;
    /**
     * Text form of the screen density, taken once in the constructor and sent as the dpr form
     * value by many list and detail calls.
     */
    private String dpr;
    /**
     * Device id resolved by UdidManager; goes out both as the device_code form value and as the
     * X-device-code header of signed requests.
     */
    private String deviceCode;
    /**
     * Second device id from UdidManager.getUniqueId, sent as device_pn_code by login and the push
     * message calls.
     */
    private String devicePnCode;
    private String appVersionNumber;
    private String appVersion;
    private String systemVersion;
    /**
     * Density read in the constructor; compared against density2 to choose the dpr value in
     * getMyCourses and getClazzCourseByInvitationCode.
     */
    private float density;
    /**
     * Fixed threshold of 3.0 set in the constructor, never read from the device.
     */
    private float density2;

    /**
     * Reads every device and app value once. With a null context nothing is assigned, so all
     * String fields stay null and both densities stay 0; requests built afterwards then carry null
     * values such as a null dpr.
     */
    private ApiClient(Context context) {
        UdidManager udidManager = UdidManager.getInstance();
        if (context != null) {
            dpr = String.valueOf(BaseUtils.getDensity(context));
            deviceCode = udidManager.resolveUdid(context);
            LogUtil.debug("MTClient", "udid  " + deviceCode);
            devicePnCode = udidManager.getUniqueId(context);
            appVersion = BaseUtils.getVersionName(context);
            appVersionNumber = String.valueOf(BaseUtils.getVersionCode(context));
            systemVersion = Build.VERSION.RELEASE;
            // The context is stored before density is computed, because that line reads
            // this.context rather than the parameter.
            this.context = context;
            density2 = 3.0F;
            density = BaseUtils.getDensity(this.context);
        }
    }

    /**
     * The context argument is not used: the client is always built from MTApp.getInstance() by the
     * no-argument overload.
     */
    public static ApiClient getInstance(Context context) {
        ApiClient result;
        result = getInstance();
        return result;
    }

    /**
     * Builds the single client from the application object on first use and returns the same one
     * until clearInstance() drops it.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(MTApp.getInstance());
        }

        return instance;
    }

    /**
     * After this the next getInstance() call builds a new client, which reads the device id,
     * version and density values again.
     */
    public static void clearInstance() {
        instance = null;
    }


    /**
     * Asks the server to mark this clazz course's push messages as read for this device. The push
     * code ties the request to the device, the app id is fixed, and the call is signed for the
     * logged-in user; the parser handed to send is the object returned.
     */
    public UnreadCountParser markPnAsRead(String clazzCourseId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("app_id", "MTANDROID"));
        params.add(new BasicNameValuePair("device_pn_code", devicePnCode));

        // buildSignedHeaders runs while this argument list is evaluated, after params has been
        // passed but before post is invoked; it sorts that same list in place, so post receives
        // the pairs in the signer's order rather than the order they were added.
        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "ccmsg/mark_pn_as_read", params,
                buildSignedHeaders(apiBaseUrl + "ccmsg/mark_pn_as_read", params));

        UnreadCountParser response = new UnreadCountParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Reports the device code, version number and name, and system release read in the
     * constructor, signed for the logged-in user. Returns a plain ResponseParser, so only the
     * generic result is available to the caller.
     */
    public ResponseParser reportAppInfo() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("device_code", this.deviceCode));
        params.add(new BasicNameValuePair("app_version_number", this.appVersionNumber));
        params.add(new BasicNameValuePair("app_version_name", this.appVersion));
        params.add(new BasicNameValuePair("app_id", "MTANDROID"));
        params.add(new BasicNameValuePair("system_version", this.systemVersion));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "user/report_app_info", params,
                buildSignedHeaders(apiBaseUrl + "user/report_app_info", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Lists push messages for this device's push code with the fixed app id; same pairs as
     * markPnAsRead minus the clazz course id.
     */
    public UnreadCountParser listPn() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("device_pn_code", this.devicePnCode));
        params.add(new BasicNameValuePair("app_id", "MTANDROID"));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "ccmsg/list_pn", params,
                buildSignedHeaders(apiBaseUrl + "ccmsg/list_pn", params));

        UnreadCountParser response = new UnreadCountParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Registers an account by name and password. It uses buildLegacyHeaders because no user is
     * logged in yet, and buildSignedHeaders would return no headers without one.
     */
    public ResponseParser register(String accountName, String password) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("account_name", accountName));
        params.add(new BasicNameValuePair("user_pwd", password));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "passport/register", params,
                buildLegacyHeaders(apiBaseUrl + "passport/register", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Logs in with account name and password. The UserInfo is created before the try, so it is
     * returned even when building or sending throws: the exception is printed and the caller gets
     * the object as it stood at that point.
     */
    public UserInfo login(String accountName, String password) {
        UserInfo response = new UserInfo();
        try {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("account_name", accountName));
            params.add(new BasicNameValuePair("user_pwd", password));
            params.add(new BasicNameValuePair("device_code", this.deviceCode));
            // The public key is read from the key file store on each login; if anything while the
            // pairs are built throws, control jumps to the catch and the request is never sent.
            params.add(new BasicNameValuePair("public_key", KeyFileManager.getInstance(context).loadKey("user.public")));
            params.add(new BasicNameValuePair("device_pn_code", this.devicePnCode));
            params.add(new BasicNameValuePair("device_type", "ANDROID"));
            params.add(new BasicNameValuePair("app_version_number", this.appVersionNumber));
            params.add(new BasicNameValuePair("app_version_name", this.appVersion));
            params.add(new BasicNameValuePair("app_id", "MTANDROID"));
            params.add(new BasicNameValuePair("dpr", dpr));
            params.add(new BasicNameValuePair("system_version", this.systemVersion));

            // Legacy headers, since login happens before there is a user secret to sign with.
            HttpRequest request = HttpRequest.post(
                    apiBaseUrl + "passport/login", params,
                    buildLegacyHeaders(apiBaseUrl + "passport/login", params));

            requester.send(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Same flow as login, with a phone number and verification code in place of account name and
     * password; any exception is printed and the possibly unfilled UserInfo is still returned.
     */
    public UserInfo loginViaVerificationCode(String phoneNumber, String verificationCode) {
        UserInfo response = new UserInfo();
        try {
            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

            params.add(new BasicNameValuePair("phone_number", phoneNumber));
            params.add(new BasicNameValuePair("verification_code", verificationCode));

            params.add(new BasicNameValuePair("device_code", this.deviceCode));
            params.add(new BasicNameValuePair("public_key", KeyFileManager.getInstance(context).loadKey("user.public")));
            params.add(new BasicNameValuePair("device_pn_code", this.devicePnCode));
            params.add(new BasicNameValuePair("device_type", "ANDROID"));
            params.add(new BasicNameValuePair("app_version_number", this.appVersionNumber));
            params.add(new BasicNameValuePair("app_version_name", this.appVersion));
            params.add(new BasicNameValuePair("app_id", "MTANDROID"));
            params.add(new BasicNameValuePair("dpr", dpr));
            params.add(new BasicNameValuePair("system_version", this.systemVersion));


            HttpRequest request = HttpRequest.post(
                    apiBaseUrl + "passport/login_via_verification_code", params,
                    buildLegacyHeaders(apiBaseUrl + "passport/login_via_verification_code", params));


            requester.send(request, response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Signed logout carrying the fixed app id and this device's code; it does not clear the
     * instance or any stored user data itself.
     */
    public ResponseParser logout() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("app_id", "MTANDROID"));
        params.add(new BasicNameValuePair("device_code", this.deviceCode));

        ResponseParser response = new ResponseParser();

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "user/logout", params,
                buildSignedHeaders(apiBaseUrl + "user/logout", params));

        requester.send(request, response);

        return response;
    }

    /**
     * Fetches the profile of the logged-in user; only dpr is sent, and the UserInfo object filled
     * by send is returned.
     */
    public UserInfo getProfile() {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "user/profile", params,
                buildSignedHeaders(apiBaseUrl + "user/profile", params));

        UserInfo response = new UserInfo();

        requester.send(request, response);

        return response;
    }

    /**
     * Requests the password reset mail for an account with the fixed type "teach"; legacy headers,
     * as the user is not logged in.
     */
    public ResponseParser resetPasswordSendmail(String accountName) {

        ArrayList<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("account_name", accountName));
        params.add(new BasicNameValuePair("type", "teach"));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "passport/reset_password_sendmail", params,
                buildLegacyHeaders(apiBaseUrl + "passport/reset_password_sendmail", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Lists the user's clazz courses with a dpr chosen from the screen density, using the timeout
     * variant of send.
     */
    public InvitationListParser getMyCourses() {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        BaseUtils.getDensity(context);
        // devices of 3x density or more ask for 2x assets
        if (density2 <= density) {
            // Example: density 3.5 against the fixed 3.0 threshold sends "2"; density 2.0 falls to
            // the else branch and sends the dpr field instead.
            params.add(new BasicNameValuePair("dpr", "2"));
        } else {
            params.add(new BasicNameValuePair("dpr", dpr));
        }


        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "clazzcourse/my_cc", params,
                buildSignedHeaders(apiBaseUrl + "clazzcourse/my_cc", params));


        InvitationListParser response = new InvitationListParser();
        // Timeout argument 5000, the same figure other methods write as 5 * 1000.
        requester.sendWithTimeout(request, response, 5000);

        return response;
    }

    /**
     * Lists messages of one clazz course; only the clazz course id is sent.
     */
    public MessageListParser getCcMessages(String clazzCourseId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "ccmsg/index", params,
                buildSignedHeaders(apiBaseUrl + "ccmsg/index", params));

        MessageListParser response = new MessageListParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Saves a message text into a clazz course, signed for the current user.
     */
    public ResponseParser saveCcMsg(String clazzCourseId, String msg) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("msg", msg));
        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "ccmsg/save", params,
                buildSignedHeaders(apiBaseUrl + "ccmsg/save", params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Deletes one message by its id.
     */
    public ResponseParser deleteCcMsg(String msgId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("msg_id", msgId));
        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "ccmsg/delete", params,
                buildSignedHeaders(apiBaseUrl + "ccmsg/delete", params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Sends the join flag for a clazz course id; the flag text is passed through as given.
     */
    public ResponseParser saveJoinFlag(String id, String flag) {

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("flag", flag));
        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "clazzcourse/save_join_flag",
                params,
                buildSignedHeaders(
                        apiBaseUrl + "clazzcourse/save_join_flag",
                        params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Closes a clazz course by id.
     */
    public ResponseParser closeCc(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "clazzcourse/close_cc", params,
                buildSignedHeaders(apiBaseUrl + "clazzcourse/close_cc", params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Removes the current user from a clazz course.
     */
    public ResponseParser leaveCc(String clazzCourseId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();

        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "clazzcourse/leave_cc", params,
                buildSignedHeaders(apiBaseUrl + "clazzcourse/leave_cc",
                params));

        ResponseParser response = new ResponseParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Saves nickname, full name and student number; a null value is still sent and enters the
     * signature as "name=" with nothing after it.
     */
    public ResponseParser saveExtInfo(String nickName, String fullName, String studentNo) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("nick_name", nickName));
        params.add(new BasicNameValuePair("full_name", fullName));
        params.add(new BasicNameValuePair("student_no", studentNo));

        HttpRequest request = HttpRequest.post(
                apiBaseUrl + "user/save_ext_info", params,
                buildSignedHeaders(
                        apiBaseUrl + "user/save_ext_info", params));

        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Sends the given fields, leaving out the null ones. Its one caller, SettingActivity's
     * updateSetting, is never called; the replacement server has no such call.
     */
    public ResponseParser updateUserInfo(String closedSettings, String nickName, String fullName, String studentNo,
            String gender) {
        String url = apiBaseUrl + "user/update_user_info";
        String[][] fields = { { "closed_settings", closedSettings }, { "nick_name", nickName },
                { "full_name", fullName }, { "student_no", studentNo }, { "gender", gender } };
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // Example: with only nickName non-null the list holds one pair, nick_name; with all five
        // null the list is empty, and signRequest then signs with its three-part form of url, id
        // and date.
        for (String[] field : fields) {
            if (field[1] != null) {
                params.add(new BasicNameValuePair(field[0], field[1]));
            }
        }
        ResponseParser response = new ResponseParser();
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), response);
        return response;
    }
    /**
     * Same address form as WEB_URL, built again through url().
     */
    public static final String WEB_BASE_URL = url("http://www.classroom.example/web");
    public static final String CIRCLE_POST_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/circle/view_post/%s?onetimeToken=%s");
    public static final String QUIZ_PREVIEW_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/quiz/preview/%s?onetimeToken=%s");
    public static final String TEACHER_SCORE_SUMMARY_URL_FORMAT = url("http://www.classroom.example/web/?d=mob&c=user&m=teacher_score_summary&onetimeToken=%s");
    public static final String CHECKIN_WS_URL = url("ws://checkin.classroom.example:10088");
    public static final String RETURN_TO_NATIVE_ACTION = "/return-to-native.action";
    public static final String RETURN_TO_CCLIST_ACTION = "/return-to-cclist.action";

    /**
     * Checks the current password at user/check_password; same endpoint and pairs as checkPassword
     * further down, built with the URL assembled inline.
     */
    public ResponseParser checkPassword2(String password) {
        String URL = apiBaseUrl + "user/check_password";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("password", password));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Updates the password. The object created is a LastUpdateTime returned through the
     * ResponseParser return type, so callers must cast to reach its own members.
     */
    public ResponseParser updatePassword(String oldPassword, String newPassword) {
        String URL = apiBaseUrl + "user/update_password";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("old_password", oldPassword));
        params.add(new BasicNameValuePair("new_password", newPassword));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        LastUpdateTime response = new LastUpdateTime();

        requester.send(request, response);

        return response;
    }

    /**
     * Uploads an avatar with no form pairs: the file path goes as the userfile part, and the
     * signature takes the three-part form because params is null.
     */
    public AvatarResponse saveAvatar(String file) {
        String URL = apiBaseUrl + "user/save_avatar";
        HttpRequest request = HttpRequest.post(URL, null, new BasicNameValuePair("userfile", file),
                buildSignedHeaders(URL, null));
        AvatarResponse response = new AvatarResponse();

        requester.send(request, response);

        return response;
    }

    /**
     * Looks a clazz course up by invitation code, by clazz course id, or both; each is sent only
     * when non-empty, so passing both empty sends only dpr.
     */
    public ClazzCourseBean getClazzCourseByInvitationCode(String clazzCourseId, String code) {
        String URL = apiBaseUrl + "clazzcourse/get_by_invitation_code";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("invitation_code", code));
        }
        if (!TextUtils.isEmpty(clazzCourseId)) {
            params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        }
        BaseUtils.getDensity(context);

        // a fixed dpr of 2 unless the first density is the larger one
        if (density <= density2) {
            // Example: density 2.0 is at most 3.0, so "2" is sent; density 3.5 sends the dpr field
            // instead.
            params.add(new BasicNameValuePair("dpr", "2"));
        } else {
            params.add(new BasicNameValuePair("dpr", dpr));
        }

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ClazzCourseBean response = new ClazzCourseBean();

        requester.send(request, response);

        return response;
    }

    /**
     * Joins a clazz course with the member data carried in the bean; the bean's userSchoolId goes
     * as school_id, userDepartmentName as department_name and extraName as user_type.
     */
    public ResponseParser joinClazzCourse(ClazzCourseBean ccb) {
        String URL = apiBaseUrl + "clazzcourse/join_cc";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", ccb.clazzCourseId));
        params.add(new BasicNameValuePair("full_name", ccb.fullName));
        params.add(new BasicNameValuePair("student_no", ccb.studentNo));
        params.add(new BasicNameValuePair("school_id", ccb.userSchoolId));
        params.add(new BasicNameValuePair("department_name", ccb.userDepartmentName));
        params.add(new BasicNameValuePair("user_type", ccb.extraName));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Signed GET with no parameters, so the signature uses the three-part form.
     */
    public ProvinceListResponse getProvinces() {
        String URL = apiBaseUrl + "province";

        HttpRequest request = HttpRequest.get(URL, null, buildSignedHeaders(URL, null));
        ProvinceListResponse response = new ProvinceListResponse();

        requester.send(request, response);

        return response;
    }

    /**
     * POST with a null parameter list; signed in the three-part form and parsed with
     * DepartmentListParser.
     */
    public DepartmentListParser listSchoolHistory() {
        String URL = apiBaseUrl + "school/list_history";

        HttpRequest request = HttpRequest.post(URL, null, buildSignedHeaders(URL, null));
        DepartmentListParser response = new DepartmentListParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Searches schools in a province. search_text is added only for a non-empty key, while
     * province_id is always added, even when pid is null.
     */
    public DepartmentListParser searchSchools(String pid, String key) {
        String URL = apiBaseUrl + "school";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(key)) {
            params.add(new BasicNameValuePair("search_text", key));
        }
        params.add(new BasicNameValuePair("province_id", pid));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        DepartmentListParser response = new DepartmentListParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Lists departments of a school, with the search text only when non-empty; parsed with
     * SchoolListParser.
     */
    public SchoolListParser listDepartments(String sid, String key) {
        String URL = apiBaseUrl + "department";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_id", sid));
        if (!TextUtils.isEmpty(key)) {
            params.add(new BasicNameValuePair("search_text", key));
        }

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        SchoolListParser response = new SchoolListParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Adds a named department to a school and returns the SchoolInfoBean filled from the reply.
     */
    @Deprecated
    public SchoolInfoBean addDepartment(String sId, String name) {
        String URL = apiBaseUrl + "department/add";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_id", sId));
        params.add(new BasicNameValuePair("name", name));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        SchoolInfoBean response = new SchoolInfoBean();

        requester.send(request, response);

        return response;
    }

    /**
     * Queries books; both the search text and the clazz course id are optional and left out when
     * empty, so with both empty the list is empty and signed in the three-part form.
     */
    public BookListParser queryBooks(String key, String clazzCourseId) {
        String URL = apiBaseUrl + "book/query_v2";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(key)) {
            params.add(new BasicNameValuePair("search_text", key));
        }
        if (!TextUtils.isEmpty(clazzCourseId)) {
            params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        }
        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BookListParser response = new BookListParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Saves a clazz course from the bean's fields and returns the parsed course id.
     */
    public CourseIdParser saveClazzCourse(ClazzCourseBean ccb) {
        String URL = apiBaseUrl + "clazzcourse/save";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // id is sent only when the bean already has one; without it the request carries no id at
        // all.
        if (!TextUtils.isEmpty(ccb.clazzCourseId)) {
            params.add(new BasicNameValuePair("id", ccb.clazzCourseId));
        }
        params.add(new BasicNameValuePair("school_id", ccb.schoolId));
        params.add(new BasicNameValuePair("department_name", ccb.departmentName));
        params.add(new BasicNameValuePair("clazz_name", ccb.clazzName));
        params.add(new BasicNameValuePair("course_name", ccb.courseName));
        params.add(new BasicNameValuePair("digital_book_id", ccb.digitalBookId));
        params.add(new BasicNameValuePair("creater_full_name", ccb.createrFullName));
        params.add(new BasicNameValuePair("learning_requirements", ccb.learningRequirement));
        params.add(new BasicNameValuePair("teaching_schedule", ccb.teachingSchedule));
        params.add(new BasicNameValuePair("exam_arrange", ccb.examArrange));
        params.add(new BasicNameValuePair("creater_school_id", ccb.userSchoolId));
        params.add(new BasicNameValuePair("creater_department_name", ccb.userDepartmentName));
        params.add(new BasicNameValuePair("stat_type", ccb.statType));
        params.add(new BasicNameValuePair("user_type", ccb.extraName));
        params.add(new BasicNameValuePair("student_no", ccb.studentNo));
        // cover_type is sent whenever clazzType is non-null, and that same condition below decides
        // that no file part goes with it.
        if (ccb.clazzType != null) {
            params.add(new BasicNameValuePair("cover_type", ccb.clazzType));
        }

        // Multipart only when ownerName is non-empty and clazzType is null, with ownerName sent as
        // the userfile path; with clazzType set, the plain form is posted even if ownerName holds
        // a path.
        HttpRequest request = !TextUtils.isEmpty(ccb.ownerName) && ccb.clazzType == null ? HttpRequest.post(URL,
                params, new BasicNameValuePair("userfile", ccb.ownerName), buildSignedHeaders(URL, params))
                : HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        CourseIdParser response = new CourseIdParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Same pairs and file rule as saveClazzCourse, but the bean's clazzCourseId is always sent as
     * source_clazz_course_id rather than as an optional id.
     */
    public CourseIdParser createClazzCourseFrom(ClazzCourseBean ccb) {
        String URL = apiBaseUrl + "clazzcourse/create_from";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("source_clazz_course_id", ccb.clazzCourseId));
        params.add(new BasicNameValuePair("school_id", ccb.schoolId));
        params.add(new BasicNameValuePair("department_name", ccb.departmentName));
        params.add(new BasicNameValuePair("clazz_name", ccb.clazzName));
        params.add(new BasicNameValuePair("course_name", ccb.courseName));
        params.add(new BasicNameValuePair("digital_book_id", ccb.digitalBookId));
        params.add(new BasicNameValuePair("creater_full_name", ccb.createrFullName));
        params.add(new BasicNameValuePair("learning_requirements", ccb.learningRequirement));
        params.add(new BasicNameValuePair("teaching_schedule", ccb.teachingSchedule));
        params.add(new BasicNameValuePair("exam_arrange", ccb.examArrange));
        params.add(new BasicNameValuePair("creater_school_id", ccb.userSchoolId));
        params.add(new BasicNameValuePair("creater_department_name", ccb.userDepartmentName));
        params.add(new BasicNameValuePair("stat_type", ccb.statType));
        params.add(new BasicNameValuePair("user_type", ccb.extraName));
        params.add(new BasicNameValuePair("student_no", ccb.studentNo));
        if (ccb.clazzType != null) {
            params.add(new BasicNameValuePair("cover_type", ccb.clazzType));
        }

        HttpRequest request = !TextUtils.isEmpty(ccb.ownerName) && ccb.clazzType == null ? HttpRequest.post(URL,
                params, new BasicNameValuePair("userfile", ccb.ownerName), buildSignedHeaders(URL, params))
                : HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        CourseIdParser response = new CourseIdParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Lists members of a clazz course with dpr, using the timeout variant of send with 5000.
     */
    public CourseMemberListResponse listMembers(String clazzCourseId) {
        String URL = apiBaseUrl + "member/list_member";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        CourseMemberListResponse response = new CourseMemberListResponse();

        requester.sendWithTimeout(request, response, 5000);

        return response;
    }

    /**
     * Same pairs as listMembers on the cr_perform member list, sent without the timeout variant.
     */
    public CourseMemberListResponse listMembersOnCrPerform(String clazzCourseId) {
        String URL = apiBaseUrl + "member/list_member_on_cr_perform";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        CourseMemberListResponse response = new CourseMemberListResponse();

        requester.send(request, response);

        return response;
    }

    /**
     * Saves a cr_perform record given as one json_content string and returns the parsed success
     * count.
     */
    public SuccessCountParser saveCrPerform(String jsonContent) {
        String URL = apiBaseUrl + "cr_perform/save";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content", jsonContent));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        SuccessCountParser response = new SuccessCountParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Lists cr_perform records. reset only configures the DiscussionParser and is not sent; idx
     * goes out as role_id even when zero or negative.
     */
    public DiscussionParser listCrPerform(String clazzCourseId, boolean reset, int idx) {
        String URL = apiBaseUrl + "cr_perform/list_cr_perform";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(idx)));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        DiscussionParser response = new DiscussionParser(reset);

        requester.send(request, response);

        return response;
    }

    /**
     * Requests a share address for a student score; the three values are passed through unchanged.
     */
    public ShareInfo getStudentScoreShareUrl(String clazzCourseId, String userId, String userPosition) {
        String URL = apiBaseUrl + "user_record/gen_student_score_share_url";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("user_position", userPosition));
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ShareInfo response = new ShareInfo();

        requester.send(request, response);

        return response;
    }

    /**
     * Requests a teacher score share address; no parameters, so the signature uses the three-part
     * form.
     */
    public ShareInfo getTeacherScoreShareUrl() {
        String URL = apiBaseUrl + "user_record/gen_teacher_score_share_url";

        HttpRequest request = HttpRequest.post(URL, null, buildSignedHeaders(URL, null));
        ShareInfo response = new ShareInfo();

        requester.send(request, response);

        return response;
    }

    /**
     * Sends the clazz course id as entity_id together with the fixed type JOIN_ACT.
     */
    public ResponseParser updateStudentScore(String clazzCourseId) {
        String URL = apiBaseUrl + "user_record/update_student_score";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("entity_id", clazzCourseId));
        params.add(new BasicNameValuePair("type", "JOIN_ACT"));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Removes one user from a clazz course.
     */
    public ResponseParser removeMember(String clazzCourseId, String userId) {
        String URL = apiBaseUrl + "clazzcourse/remove_member";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("user_id", userId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Fetches member progress for a clazz course.
     */
    public MemberProgressResponse getMemberProgress(String clazzCourseId) {
        String URL = apiBaseUrl + "file/get_member_progress";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        MemberProgressResponse result = new MemberProgressResponse();

        requester.send(request, result);

        return result;
    }

    /**
     * Fetches a timeline page; the file id is sent as book_id and the page as decimal text, so
     * page 3 goes as "3".
     */
    public DailyRecordList getTimeline(String fileId, String userId, int page) {
        String URL = apiBaseUrl + "file/get_timeline";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("book_id", fileId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("page", "" + page));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        DailyRecordList result = new DailyRecordList();

        requester.send(request, result);

        return result;
    }

    /**
     * Fetches a read report with the file id sent as book_id, plus user id and dpr.
     */
    public BookProgressResponse getReadReport(String fileId, String userId) {
        String URL = apiBaseUrl + "file/get_read_report";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("book_id", fileId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        BookProgressResponse result = new BookProgressResponse();

        requester.send(request, result);

        return result;
    }

    /**
     * Fetches one page of marks, sending the file id as book_id, the user id, the page as text and
     * dpr.
     */
    public NotePageResponse getMark(String fileId, String userId, int page) {
        String URL = apiBaseUrl + "file/get_mark";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("book_id", fileId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("page", "" + page));
        params.add(new BasicNameValuePair("dpr", dpr));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        NotePageResponse result = new NotePageResponse();

        requester.send(request, result);

        return result;
    }

    /**
     * Lists the user's interactions in a clazz course; idx goes as role_id and reset only
     * configures the parser.
     */
    public HomeworkFilteredListResponse listMyInteractions(String clazzCourseId, boolean reset, int idx) {
        String URL = apiBaseUrl + "interaction/mylist_v2";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(idx)));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        HomeworkFilteredListResponse response = new HomeworkFilteredListResponse();
        // reset decides whether the parser includes its initial entries; it is not sent to the
        // server.
        response.setIncludeInit(reset);
        requester.sendWithTimeout(request, response, 5000);

        return response;
    }

    /**
     * Pages through library interactions; index and size go out as decimal text exactly as given.
     */
    public PagedResourceResponse listInteractions(String courseId, String clazzCourseId, int pageIndex, int pageSize) {
        String URL = apiBaseUrl + "cc_lib/list_interaction";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("course_id", courseId));
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        params.add(new BasicNameValuePair("page_index", String.valueOf(pageIndex)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));

        PagedResourceResponse response = new PagedResourceResponse();
        requester.send(request, response);

        return response;
    }

    /**
     * The list is empty rather than null, so signRequest still takes its three-part branch because
     * it tests size as well as null.
     */
    public CourseListParser listCourses() {
        String URL = apiBaseUrl + "course/list_course";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));

        CourseListParser response = new CourseListParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Saves a course by name and returns the parsed course info.
     */
    public CourseInfoParser saveCourse(String courseName) {
        String URL = apiBaseUrl + "course/save";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("course_name", courseName));
        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));

        CourseInfoParser response = new CourseInfoParser();
        requester.send(request, response);

        return response;
    }

    /**
     * Imports library interactions by an id list into one clazz course.
     */
    public ResponseParser importInteractionsFromLibraries(String ids, String clazzCourseId) {
        String URL = apiBaseUrl + "interaction/import_interaction_from_libraries_v2";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ids", ids));
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));

        HttpRequest request = HttpRequest.post(URL, params, buildSignedHeaders(URL, params));
        ResponseParser response = new ResponseParser();

        requester.send(request, response);

        return response;
    }

    /**
     * Same endpoint as the method above, but sends one json_content string instead of ids and a
     * clazz course id.
     */
    public ResponseParser importInteractionFromLibraries(String libraryFiles) {
        String url = apiBaseUrl +
                "interaction/import_interaction_from_libraries_v2";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("json_content", libraryFiles));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Starts an interaction by id.
     */
    public ResponseParser startInteraction(String interactionId) {
        String url = apiBaseUrl + "interaction/start";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("interaction_id", interactionId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Ends an interaction by id.
     */
    public ResponseParser endInteraction(String interactionId) {
        String url = apiBaseUrl + "interaction/end";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("interaction_id", interactionId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Delete without the optional type and score revocation values.
     */
    public ResponseParser deleteInteraction(String interactionId) {
        return deleteInteractionWithOptions(interactionId, null, null);
    }

    /**
     * Deletes an interaction; type and revoke_student_score are added only when non-null, so the
     * short overload sends just the interaction id.
     */
    public ResponseParser deleteInteractionWithOptions(String interactionId,String type,String score){
        String url = apiBaseUrl + "interaction/delete";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", interactionId));
        if(type != null){
            params.add(new BasicNameValuePair("type", type));
        }
        if(score != null){
            params.add(new BasicNameValuePair("revoke_student_score", score));
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches interaction detail with the timeout variant of send.
     */
    public Interaction getInteractionDetail(String interactionId, int roleId) {

        String url = apiBaseUrl +
                "interaction/get_detail_v2";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("interaction_id", interactionId));
        // role_id is sent only for positive values, so 0 or -1 leave the server without a role.
        if (roleId > 0) {
            params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        Interaction interaction = new Interaction();
		requester.sendWithTimeout(request, interaction, 5000);
        return interaction;
    }

    /**
     * Saves an interaction from a prebuilt json_content string and returns the parsed id.
     */
    public IdParser saveInteraction(String interactionContent) {
        String url = apiBaseUrl +
                "interaction/save";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("json_content", interactionContent));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        IdParser interactionResult = new IdParser();
        requester.send(request, interactionResult);
        return interactionResult;
    }

    /**
     * Saves one topic from a json_content string and returns the parsed id.
     */
    public IdParser saveInteractionTopic(String topicContent) {
        String url = apiBaseUrl +
                "interaction/save_topic";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new
                BasicNameValuePair("json_content", topicContent));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        IdParser idResponse = new IdParser();
        requester.send(request, idResponse);
        return idResponse;
    }

    /**
     * Marks creation of an interaction finished; its id goes out under the name id.
     */
    public ResponseParser finishInteractionCreation(String interactionId) {
        String url = apiBaseUrl +
                "interaction/create_finish";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("id", interactionId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser r = new ResponseParser();
        requester.send(request, r);
        return r;

    }

    /**
     * Saves the base fields of an interaction and returns the parsed id; null string fields are
     * still sent and signed as empty values.
     */
    public IdParser saveInteractionBase(Interaction interaction) {
        String url = apiBaseUrl + "interaction/save_base";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", interaction.interactionId));
        params.add(new BasicNameValuePair("type", interaction.type));
        params.add(new BasicNameValuePair("clazz_course_id", interaction.courseId));
        params.add(new BasicNameValuePair("title", interaction.title));
        params.add(new BasicNameValuePair("group_name", interaction.groupName));
        // score and planDuration are numeric fields turned into decimal text.
        params.add(new BasicNameValuePair("score", String.valueOf(interaction.score)));
        params.add(new BasicNameValuePair("auto_end", interaction.autoEnd));
        params.add(new BasicNameValuePair("auto_end_time", interaction.autoEndTimeText));

        params.add(new BasicNameValuePair("plan_duration", String.valueOf(interaction
                .planDuration)));
        params.add(new BasicNameValuePair("view_answer_time", interaction.viewAnswerTimeText));

        // Only the first topic's subject is sent, and only when the topic list exists and is not
        // empty.
        if (interaction.topics != null && !interaction.topics.isEmpty()) {
            params.add(new BasicNameValuePair("subject", interaction.topics.get(0).subject));
        }

        // The picture and audio flags are sent only for the QA type.
        if (TextUtils.equals("QA", interaction.type)) {
            params.add(new BasicNameValuePair("pic_allowed", interaction.picAllowed));
            params.add(new BasicNameValuePair("audio_allowed", interaction.audioAllowed));
        }

        // If building the attachment JSON throws, the exception is printed, no attachments pair is
        // added, and the request is still sent; the log line comes first, so an exception there
        // also skips the attachments.
        try {
            LogUtil.verbose("saveBaseInteraction",interaction.getEncodedContent());
            params.add(new BasicNameValuePair("attachments", interaction.attachmentsJson()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        IdParser idResponse = new IdParser();
        requester.send(request, idResponse);

        return idResponse;
    }

    /**
     * Adds an interaction group to a clazz course; the group name goes out as title.
     */
    public GroupDetailResponse addInteractionGroup(String courseId, String groupName) {
        String url = apiBaseUrl +
                "interaction/add_group";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("clazz_course_id", courseId));
        params.add(new
                BasicNameValuePair("title", groupName));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupDetailResponse groupResponse = new GroupDetailResponse();
        requester.send(request, groupResponse);
        return groupResponse;
    }

    /**
     * Lists interaction groups of a clazz course.
     */
    public GroupListResponse listInteractionGroups(String courseId) {
        String url = apiBaseUrl +
                "interaction/list_group";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("clazz_course_id", courseId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupListResponse groupListResponse = new GroupListResponse();
        requester.send(request, groupListResponse);
        return groupListResponse;
    }

    /**
     * Adds a tag to a result, sending the tag text and the tag id.
     */
    public TagDetailResponse addInteractionTag(String resultId, String tag, String tagId) {
        String url = apiBaseUrl +
                "interaction/add_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("result_id", resultId));
        params.add(new
                BasicNameValuePair("tag", tag));
        params.add(new
                BasicNameValuePair("tag_id", tagId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        TagDetailResponse tagDetailResponse = new TagDetailResponse();
        requester.send(request, tagDetailResponse);
        return tagDetailResponse;
    }

    /**
     * Lists tags; the groupId argument is sent as topic_id.
     */
    public TagListResponse listInteractionTags(String groupId) {
        String url = apiBaseUrl +
                "interaction/list_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("topic_id", groupId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        TagListResponse tagListResponse = new TagListResponse();
        requester.send(request, tagListResponse);
        return tagListResponse;
    }

    /**
     * Lists the tags on one result.
     */
    public TagListResponse listResultTags(String resultId) {
        String url = apiBaseUrl +
                "interaction/list_result_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("result_id", resultId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        TagListResponse tagListResponse = new TagListResponse();
        requester.send(request, tagListResponse);
        return tagListResponse;
    }

    /**
     * Removes a tag from a result.
     */
    public ResponseParser removeResultTag(String resultId, String tagId) {
        String url = apiBaseUrl +
                "interaction/remove_tag";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("result_id", resultId));
        params.add(new
                BasicNameValuePair("tag_id", tagId));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser baseResponse = new ResponseParser();
        requester.send(request, baseResponse);
        return baseResponse;
    }

    /**
     * Lists results without a tag filter.
     */
    public TopicDetailParser listInteractionResults(String interactionId, int roleId) {
        return listInteractionResultsWithTag(interactionId, null, roleId);
    }

    /**
     * Lists results of an interaction, optionally filtered by tag and role.
     */
    public TopicDetailParser listInteractionResultsWithTag(String interactionId, String tagId, int roleId) {


            String url = apiBaseUrl +
                    "interaction/list_result_v2";

            ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new
                    BasicNameValuePair("interaction_id", interactionId));
            // An empty or null tag id means no filter pair at all.
            if (!TextUtils.isEmpty(tagId)) {
                params.add(new BasicNameValuePair("tag_id", tagId));
            }

            params.add(new
                            BasicNameValuePair("dpr", dpr));

            // Non-positive role ids are left out, as in getInteractionDetail.
            if (roleId > 0) {
                params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
            }

            HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
            TopicDetailParser topicDetailResponse = new TopicDetailParser();
            requester.send(request, topicDetailResponse);
            return topicDetailResponse;
    }

    /**
     * Hands in answers given as one json_content string.
     */
    public ResponseParser handInInteraction(String topics) {
        String url = apiBaseUrl + "interaction/hand_in";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new
                BasicNameValuePair("json_content", topics));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser r = new ResponseParser();
        requester.send(request, r);
        return r;
    }

    /**
     * Asks for data newer than lastTime; the first argument goes out as interaction_id.
     */
    public CheckResultResponse checkNewInteractionData(String courseId, String lastTime) {
        final String url = apiBaseUrl + "interaction/check_new_data";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", courseId));
        params.add(new BasicNameValuePair("last_time", lastTime));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        CheckResultResponse checkResultResponse = new CheckResultResponse();
        requester.send(request, checkResultResponse);
        return checkResultResponse;
    }

    /**
     * Lists dictionary items for the fixed dict_id value written here.
     */
    public CategoryListParser listDictItems() {
        final String url = apiBaseUrl + "basedata/list_dict_items";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dict_id", "02"));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        CategoryListParser categoryListParser = new CategoryListParser();
        requester.send(request, categoryListParser);
        return categoryListParser;
    }

    /**
     * Lists the file groups of a clazz course.
     */
    public GroupListParser listCourseFileGroups(String courseId) {
        final String url = apiBaseUrl + "ccfile/list_groups";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", courseId));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupListParser groupListResponse = new GroupListParser();
        requester.send(request, groupListResponse);
        return groupListResponse;
    }

    /**
     * Adds a named file group to a clazz course and returns the parsed group id.
     */
    public GroupIdParser addCourseFileGroup(String courseId, String groupName) {
        final String url = apiBaseUrl + "ccfile/add_group";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", courseId));
        params.add(new BasicNameValuePair("group_name", groupName));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        GroupIdParser groupResponse = new GroupIdParser();
        requester.send(request, groupResponse);
        return groupResponse;
    }

    /**
     * 上传文件，存储到资源分组中
     *
     * @param filePath     要上传文件的本地路径
     */
    public ResourceDetailParser uploadCourseFile(CourseResourceBean resourceBean, String filePath) {
        // Posts the resource fields as form pairs plus the local file as the userfile part; every
        // pair is added even when its value is null, and the bean and pairs are logged verbosely
        // first.
        LogUtil.verbose("MTClient",resourceBean.toString());
        final String url = apiBaseUrl + "ccfile/upload";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", resourceBean.clazzCourseId));
        params.add(new BasicNameValuePair("resource_type_code", resourceBean.typeCodeValue));
        params.add(new BasicNameValuePair("resource_group_name", resourceBean.groupName));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("release_status", resourceBean.releaseStatus));
        params.add(new BasicNameValuePair("release_type", resourceBean.releaseType));
        params.add(new BasicNameValuePair("release_time", resourceBean.releaseTime));
        params.add(new BasicNameValuePair("score", String.valueOf(resourceBean.score)));
        params.add(new BasicNameValuePair("learn_req", resourceBean.learnRequirement));
        params.add(new BasicNameValuePair("kps", resourceBean.kpList));
        // The file travels as a separate name and path pair, not inside params, so it is not part
        // of the signed data.
        BasicNameValuePair namevaluePair = new BasicNameValuePair("userfile", filePath);
        LogUtil.verbose("MTClient", "params " + params.toString());
        HttpRequest request = HttpRequest.post(url, params, namevaluePair, buildSignedHeaders
                (url, params));
        ResourceDetailParser idResponse = new ResourceDetailParser();
        requester.send(request, idResponse);
        return idResponse;
    }

    /**
     * 上传课程内容
     */
    public ResourceDetailParser uploadCourseContent(CourseResourceBean resourceBean) {
        // Sends a resource as content instead of a file, with type fixed to url.
        final String url = apiBaseUrl + "ccfile/upload_content";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        params.add(new BasicNameValuePair("id", resourceBean.resId));
        params.add(new BasicNameValuePair("clazz_course_id", resourceBean.clazzCourseId));
        params.add(new BasicNameValuePair("resource_type_code", resourceBean.typeCodeValue));
        params.add(new BasicNameValuePair("resource_group_name", resourceBean.groupName));
        params.add(new BasicNameValuePair("content", resourceBean.content));
        params.add(new BasicNameValuePair("type", "url"));
        params.add(new BasicNameValuePair("file_name", resourceBean.getFileName()));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("score", "" + resourceBean.score));
        params.add(new BasicNameValuePair("learn_req", resourceBean.learnRequirement));
        params.add(new BasicNameValuePair("kps", resourceBean.kpList));

        params.add(new BasicNameValuePair("release_status", resourceBean.releaseStatus));

        // release_type is sent only when releaseStatus is N, and release_time only when that type
        // is also TIMED; example: status N with type TIMED sends both, status Y sends neither.
        if ("N".equals(resourceBean.releaseStatus)) {
            params.add(new BasicNameValuePair("release_type", resourceBean.releaseType));
            if ("TIMED".equals(resourceBean.releaseType)) {
                params.add(new BasicNameValuePair("release_time", resourceBean.releaseTime));
            }
        }

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResourceDetailParser idResponse = new ResourceDetailParser();
        requester.send(request, idResponse);

        return idResponse;
    }

    /**
     * 修改资源信息
     */
    public CourseResourceBean changeCourseFileInfo(CourseResourceBean resourceBean, boolean isNote) {
        // Changes a resource's name, type, group, content and scoring; the reply fills a new
        // CourseResourceBean.
        final String url = apiBaseUrl + "ccfile/change_info";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(
                new BasicNameValuePair("file_id", resourceBean.resId));

        params.add(
                new BasicNameValuePair("new_name", resourceBean.getFileName()));

        params.add(
                new BasicNameValuePair("new_type_code", resourceBean.typeCodeValue));

        params.add(
                new BasicNameValuePair("new_group_name", resourceBean.groupName));

        params.add(
                new BasicNameValuePair("clazz_course_id", resourceBean.clazzCourseId));
        params.add(
                new BasicNameValuePair("content", resourceBean.content));

        // Notes skip every release field; for other resources release_time is added only for the
        // TIMED type.
        if (!isNote) {
            params.add(
                    new BasicNameValuePair("release_status", resourceBean.releaseStatus));
            params.add(
                    new BasicNameValuePair("release_type", resourceBean.releaseType));
            if ("TIMED".equals(resourceBean.releaseType)) {
                params.add(
                        new BasicNameValuePair("release_time", resourceBean.releaseTime));
            }
        }
        params.add(
                new BasicNameValuePair("dpr", dpr));

        params.add(
                new BasicNameValuePair("score", "" + resourceBean.score));
        params.add(
                new BasicNameValuePair("learn_req", resourceBean.learnRequirement));
        params.add(
                new BasicNameValuePair("kps", resourceBean.kpList));
        // locked true is sent as Y, false as N.
        params.add(
                new BasicNameValuePair("drag_allowed", resourceBean.locked ? "Y" : "N"));
        CourseResourceBean responseBean = new CourseResourceBean();

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, responseBean);

        return responseBean;
    }

    /**
     * Lists files of a clazz course with the timeout variant of send; code is optional, role_id is
     * sent for any value.
     */
    public ResourceListParser listCourseFiles(String classCourseId, String code, int roleId) {
        final String url = apiBaseUrl + "ccfile/index";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", classCourseId));
        params.add(new BasicNameValuePair("dpr", dpr));
        if (!TextUtils.isEmpty(code)) {
            params.add(new BasicNameValuePair("code", code));
        }
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResourceListParser resourceListResponse = new ResourceListParser();
		requester.sendWithTimeout(request, resourceListResponse, 5000);
        return resourceListResponse;
    }

    /**
     * Lists who viewed a file, sending the file id as res_id plus dpr.
     */
    public ReadStatusParser listFileViewRecords(String courseFileId) {
        final String url = apiBaseUrl + "ccfile/view_records";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("res_id", courseFileId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ReadStatusParser readStatusResponse = new ReadStatusParser();
        requester.send(request, readStatusResponse);
        return readStatusResponse;
    }

    /**
     * Lists attend records of an interaction for the given type.
     */
    public RemindResponse listAttendRecords(String interactionId, String type) {
        final String url = apiBaseUrl + "interaction/attend_records";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", interactionId));
        params.add(new BasicNameValuePair("type", type));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        RemindResponse remindResponse = new RemindResponse();
        requester.send(request, remindResponse);
        return remindResponse;
    }

    /**
     * Adds or removes a like on an entity; em_group_id is optional and score is sent only for the
     * ADD type.
     */
    public LikeCountResponse operateLike(String likeType, String entityType, String likeWho, String entityId, String groupId, int score, int roleId) {
        final String url = apiBaseUrl + "like/operate_like";

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("type", likeType));
        params.add(new BasicNameValuePair("entity_type", entityType));
        params.add(new BasicNameValuePair("like_who", likeWho));
        params.add(new BasicNameValuePair("entity_id", entityId));
        if (!TextUtils.isEmpty(groupId)) {
            params.add(new BasicNameValuePair("em_group_id", groupId));
        }
        if("ADD".equals(likeType)) {
            // Scores below 1 are sent as 0: example -3 and 0 both send "0", 5 sends "5".
            params.add(new BasicNameValuePair("score", String.valueOf(score < 1 ? 0 : score)));
        }

        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));

        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        LikeCountResponse likeResponse = new LikeCountResponse();
        requester.send(request, likeResponse);
        return likeResponse;
    }
    public static final String MOBILE_WEB_URL = url("http://m.classroom.example/mobile");
    public static final String QUIZ_PAGE_URL_FORMAT = url("http://www.classroom.example/web/?d=mob&c=quiz&m=index&clazz_course_id=%s&interaction_id=%s&onetimeToken=%s&_dummy_ts=%s&action=%s&version=%s&role_id=%d");
    public static final String SHARE_ACTION_URL = "http://localhost/share.action";
    public static final String OPERATE_RECORD_URL_FORMAT = url("http://m.classroom.example/mobile/index.php/operate/record/%s%s?onetimeToken=%s");

    private static final String REGISTER_URL = apiBaseUrl + "passport/register";
    private static final String SAVE_AVATAR_URL = apiBaseUrl + "user/save_avatar";

    /**
     * Looks up like info for the given id list, with entity_type fixed to QA.
     */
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

    /**
     * Pushes a reminder for an entity and returns the parsed push time.
     */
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

    /**
     * Deletes files by id list; revoke_student_score is sent only when non-null.
     */
    public ResponseParser deleteFile(String ids, String delete_student_score) {
        final String url = apiBaseUrl + "ccfile/delete_file";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        if(delete_student_score != null){
            nvps.add(new BasicNameValuePair("revoke_student_score", delete_student_score));
        }
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ResponseParser responseParser = new ResponseParser();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Posts to ccfile/release with an id list and returns the parsed release statuses.
     */
    public ReleaseStatusListResponse fetchReleaseStatuses(String ids) {
        final String url = apiBaseUrl + "ccfile/release";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ReleaseStatusListResponse responseParser = new ReleaseStatusListResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Imports library resources into the bean's clazz course with its release settings; null
     * release fields are still sent.
     */
    public ResponseParser importLibraryResources(String ids, CourseResourceBean res) {
        final String url = apiBaseUrl + "ccfile/import_res_from_libraries_v2";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        nvps.add(new BasicNameValuePair("clazz_course_id", res.clazzCourseId));
        nvps.add(new BasicNameValuePair("release_status", res.releaseStatus));
        nvps.add(new BasicNameValuePair("release_type", res.releaseType));
        nvps.add(new BasicNameValuePair("release_time", res.releaseTime));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ResponseParser responseParser = new ResponseParser();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Sets one release time on a list of file ids.
     */
    public ResponseParser setReleaseTime(String ids, String releaseTime) {
        final String url = apiBaseUrl + "ccfile/set_release_time";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        nvps.add(new BasicNameValuePair("release_time", releaseTime));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ResponseParser responseParser = new ResponseParser();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Forwards with no type, no start flag and null auto-end values.
     */
    public ResponseParser forwardInteractionSimple(String id, String clazz_course_ids) {
        return forwardInteraction(id, clazz_course_ids, null, null,null,null);
    }

    /**
     * Forwards an interaction to a list of clazz courses.
     */
    public ResponseParser forwardInteraction(String id, String clazz_course_ids,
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
        // auto_end and auto_end_time are always added, so a null value is still signed as an empty
        // "name=" entry.
        nvps.add(new BasicNameValuePair("auto_end", auto_end));
        nvps.add(new BasicNameValuePair("auto_end_time", auto_end_time));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ResponseParser responseParser = new ResponseParser();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Counts those who have not handed in an interaction.
     */
    public TotalCountResponse getNoHandInCount(String interactionId) {
        final String url = apiBaseUrl + "interaction/no_hand_in_count";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("interaction_id", interactionId));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        TotalCountResponse responseParser = new TotalCountResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Requests a one-time token; no parameters, so the signature uses the three-part form.
     */
    public OntimeTokenResponse requestOnetimeToken() {
        final String url = apiBaseUrl + "user/request_onetime_token";
        HttpRequest request = HttpRequest.post(
                url, null, buildSignedHeaders(url, null));
        OntimeTokenResponse responseParser = new OntimeTokenResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Forwards files to a list of clazz courses with the release flag passed through.
     */
    public ResponseParser forwardFile(String ids, String clazz_course_ids, String releaseFlag) {
        final String url = apiBaseUrl + "ccfile/forward";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("ids", ids));
        nvps.add(new BasicNameValuePair("clazz_course_ids", clazz_course_ids));
        nvps.add(new BasicNameValuePair("release_flag", releaseFlag));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        ResponseParser responseParser = new ResponseParser();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Pages library resources of a course with dpr; the keywords argument is not sent.
     */
    public LibraryPageParser listResources(String courseID, String keywords, int pageIndex, int pageSize) {
        final String url = apiBaseUrl + "cc_lib/list_res";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("course_id", courseID));
        nvps.add(new BasicNameValuePair("dpr", dpr));
        nvps.add(new BasicNameValuePair("page_index", String.valueOf(pageIndex)));
        nvps.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));

        LibraryPageParser responseParser = new LibraryPageParser();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Requests a file address and returns only the address text.
     */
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

        // Returns null when the parser reports no success, so callers lose the error detail and
        // must check for null.
        return responseParser.isSuccess() ? responseParser.getUrl() : null;
    }

    /**
     * Same request as getFileUrl but uses the timeout variant of send and returns the whole
     * parser.
     */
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

    /**
     * Renames a file and returns the parsed name.
     */
    public NameResponse renameFile(String file_id, String new_name) {
        final String url = apiBaseUrl + "ccfile/rename";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", file_id));
        nvps.add(new BasicNameValuePair("new_name", new_name));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        NameResponse responseParser = new NameResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Moves a file to another group and returns the parsed group info.
     */
    public GroupInfoResponse changeFileGroup(String file_id, String new_group_id) {
        final String url = apiBaseUrl + "ccfile/change_group";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", file_id));
        nvps.add(new BasicNameValuePair("new_group_id", new_group_id));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        GroupInfoResponse responseParser = new GroupInfoResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Changes a file's type code and returns the parsed type.
     */
    public FileTypeResponse changeFileType(String file_id, String new_type_code) {
        final String url = apiBaseUrl + "ccfile/change_type";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("file_id", file_id));
        nvps.add(new BasicNameValuePair("new_type_code", new_type_code));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        FileTypeResponse responseParser = new FileTypeResponse();
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Requests an air drop code for a clazz course.
     */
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

    /**
     * Checks the status of an air drop code for a clazz course.
     */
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

    /**
     * Fetches the version info from the version address outside index.php.
     */
    public VersionInfo getAppVersion() {
        VersionInfo responseParser = new VersionInfo();
        final String url = androidVersionUrl;
        // Plain GET with no headers at all, so this call needs no logged-in user and carries no
        // signature.
        HttpRequest request = HttpRequest.get(url);
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Lists a user's interactions in a clazz course from the user record endpoint.
     */
    public HomeworkFilteredListResponse listUserInteractions(String clazz_course_id, String user_id) {
        final String url = apiBaseUrl + "user_record/list_user_interaction";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        HomeworkFilteredListResponse responseParser = new HomeworkFilteredListResponse();
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Lists a user's clazz course video records; the string given to MediaListResponse names which
     * kind of list the parser is building.
     */
    public MediaListResponse fetchClazzVideos(String user_id, String clazz_course_id) {
        final String url = apiBaseUrl + "cc_record/list_res_video_record";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        MediaListResponse responseParser = new MediaListResponse("clazzCourseVideo");
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Same pairs as fetchClazzVideos against the book video record list, with the bookVideo kind.
     */
    public MediaListResponse fetchBookVideos(String user_id, String clazz_course_id) {
        final String url = apiBaseUrl + "book_record/list_book_video_record";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        MediaListResponse responseParser = new MediaListResponse("bookVideo");
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Same pairs against the user view file list, parsed as the document kind.
     */
    public MediaListResponse fetchDocuments(String user_id, String clazz_course_id) {
        final String url = apiBaseUrl + "user_record/list_user_view_file";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazz_course_id));
        nvps.add(new BasicNameValuePair("user_id", user_id));
        MediaListResponse responseParser = new MediaListResponse("document");
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Saves video watch progress. The SyncStateBean fields are mapped as name to clazz_course_id,
     * path to res_id, downloadedSize to watch_to, totalSize to duration and size to
     * current_watch_to.
     */
    public ResponseParser saveResVideoRecord(SyncStateBean obj) {
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", obj.name));
        nvps.add(new BasicNameValuePair("res_id", obj.path));
        nvps.add(new BasicNameValuePair("watch_to", obj.downloadedSize + ""));
        nvps.add(new BasicNameValuePair("duration", obj.totalSize + ""));
        nvps.add(new BasicNameValuePair("current_watch_to", obj.size + ""));
        ResponseParser responseParser = new ResponseParser();
        final String url = apiBaseUrl + "cc_record/save_res_video_record";
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Fetches the saved watch progress for one resource.
     */
    public WatchProgress getVideoRecord(String res_id) {
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("res_id", res_id));
        WatchProgress responseParser = new WatchProgress();
        final String url = apiBaseUrl + "cc_record/get_video_record";
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Requests the em password; no parameters, so the signature uses the three-part form.
     */
    public EmPasswordParser requestEmPwd() {
        EmPasswordParser responseParser = new EmPasswordParser();
        final String url = apiBaseUrl + "user/request_em_pwd";
        HttpRequest request = HttpRequest.post(
                url, null, buildSignedHeaders(url, null));
        requester.send(request, responseParser);
        return responseParser;
    }

    /**
     * Fetches the check-in currently open for a clazz course.
     */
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

    /**
     * Fetches check-in statistics for a clazz course with dpr.
     */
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

    /**
     * Fetches per-member check-in statistics with dpr.
     */
    public MemberListResponse getCheckinStatMember(String clazzCourseId) {
        MemberListResponse response = new MemberListResponse();
        final String url = apiBaseUrl + "checkin/stat_member";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        nvps.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);
        return response;
    }


    /**
     * Lists check-ins page by page; page and roleId go out as decimal text.
     */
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

    /**
     * Fetches one check-in with dpr.
     */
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

    /**
     * Saves the result of a check-in.
     */
    public ResponseParser saveCheckinResult(String checkinId) {
        ResponseParser response = new ResponseParser();
        final String url = apiBaseUrl + "checkin/save_result";
        ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("checkin_id", checkinId));
        HttpRequest request = HttpRequest.post(
                url, nvps, buildSignedHeaders(url, nvps));
        requester.send(request, response);
        return response;
    }

    /**
     * Sets a member's check-in flag; checkin_flag must not be null, because equals is called on it
     * below.
     */
    public ResponseParser setAbsenceType(String checkin_id, String user_id,
                                       String checkin_flag, String absence_type) {
        ResponseParser response = new ResponseParser();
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

    /**
     * Checks in to the check-in endpoint outside index.php, sending the position as fixed
     * six-decimal text or as empty text.
     */
    public ResponseParser checkIn(String checkinId, String reportPosFlag, double lat, double lng) {

        String latStr = "";
        String lngStr = "";
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("checkin_id", checkinId));
        para.add(new BasicNameValuePair("report_pos_flag", reportPosFlag));
        // Empty coordinates only when both values are negative; example: lat -1 and lng -1 send
        // empty text, while lat -33.9 with lng 18.4 is formatted as "-33.900000" and "18.400000".
        if (lat < 0 && lng < 0) {
            para.add(new BasicNameValuePair("lat", latStr));
            para.add(new BasicNameValuePair("lng", lngStr));
        } else {
            latStr = String.format("%.6f", lat);
            lngStr = String.format("%.6f", lng);
            para.add(new BasicNameValuePair("lat", latStr));
            para.add(new BasicNameValuePair("lng", lngStr));
        }
        ResponseParser resp = new ResponseParser();

        // Headers are signed with null parameters, so the signature covers only url, id and date
        // even though para is posted.
        final HttpRequest request = HttpRequest.post(checkinSocketUrl, para,
                buildSignedHeaders(checkinSocketUrl, null));

        requester.send(request, resp);

        return resp;

    }

    /**
     * Deletes a check-in record by id.
     */
    public ResponseParser deleteCheckinRecord(String checkinId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("checkin_id", checkinId));
        ResponseParser resp = new ResponseParser();

        final HttpRequest request = HttpRequest.post(apiBaseUrl + "checkin/delete_record", para,
                buildSignedHeaders(apiBaseUrl + "checkin/delete_record", para));
        requester.send(request, resp);

        return resp;

    }

    /**
     * 环信群成员加入，通知服务器
     * 
     * @param interactionId
     */
    public ResponseParser notifyEmMemberJoin(String interactionId) {
        // Tells the server that the current user joined the interaction's em group.
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("interaction_id", interactionId));
        ResponseParser resp = new ResponseParser();

        final HttpRequest request = HttpRequest.post(apiBaseUrl + "interaction/on_em_member_join", para,
                buildSignedHeaders(apiBaseUrl + "interaction/on_em_member_join", para));

        requester.send(request, resp);

        return resp;

    }

    /**
     * Pages chat group history from queryTs; from only configures the parser, and isCollect goes
     * as only_collect.
     */
    public QaHistoryResponse getQaHistory(String chatGroupId, String queryTs, int pageSize, String from, String isCollect) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("only_collect", isCollect));
        para.add(new BasicNameValuePair("chat_group_id", chatGroupId));
        para.add(new BasicNameValuePair("query_ts", queryTs));
        para.add(new BasicNameValuePair("page_size", pageSize + ""));
        QaHistoryResponse resp = new QaHistoryResponse(from);
        final HttpRequest request = HttpRequest.post(apiBaseUrl + "easemob_msg/list_msg_v160", para,
                buildSignedHeaders(apiBaseUrl + "easemob_msg/list_msg_v160", para));
        requester.send(request, resp);
        return resp;
    }

    /**
     * Asks whether a chat group has history.
     */
    public SwitchResponse hasChatHistory(String chatGroupId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("chat_group_id", chatGroupId));
        SwitchResponse resp = new SwitchResponse();
        final HttpRequest request = HttpRequest.post(apiBaseUrl + "easemob_msg/has_history", para,
                buildSignedHeaders(apiBaseUrl + "easemob_msg/has_history", para));
        requester.send(request, resp);
        return resp;

    }

    /**
     * Sets or clears the collect mark of a message; isCollect goes out as type.
     */
    public ResponseParser setMessageCollect(String uuid, String isCollect) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("uuid", uuid));
        para.add(new BasicNameValuePair("type", isCollect));
        ResponseParser resp = new ResponseParser();
        final HttpRequest request = HttpRequest.post(apiBaseUrl + "easemob_msg/set_collect", para,
                buildSignedHeaders(apiBaseUrl + "easemob_msg/set_collect", para));
        requester.send(request, resp);
        return resp;

    }

    /**
     * Requests a book for a clazz course.
     */
    public ResponseParser requestBook(String classcourseId, String bookId) {
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("clazz_course_id", classcourseId));
        para.add(new BasicNameValuePair("book_id", bookId));
        ResponseParser resp = new ResponseParser();
        final HttpRequest request = HttpRequest.post(apiBaseUrl + "book/request_book", para,
                buildSignedHeaders(apiBaseUrl + "book/request_book", para));
        requester.send(request, resp);
        return resp;

    }

    /**
     * Signs a request with the user's access secret; the sorted params are joined and md5-hashed.
     */
    private String signRequest(String requestUrl, String accessId, String dateString, String accessSecret, ArrayList<BasicNameValuePair> params) {
        // Returns an empty signature only if both branches are skipped, which cannot happen; each
        // branch assigns one.
        String signature = "";
        if (params != null && params.size() != 0) {
            // Sorts the caller's list in place, so every method that passes its list here also
            // posts it in this order afterwards.
            Collections.sort(params, new ParamComparator(this));
            StringBuilder paramsString = new StringBuilder();
            for (BasicNameValuePair item : params) {

                // A pair with a null name is left out of the signed text entirely.
                if (item.getName() == null) {
                    continue;
                }
                if (item.getValue() == null)
                {
                    // A null value is signed as the name followed by "=" and nothing else, so null
                    // and empty text sign the same.
                    paramsString.append(item.getName()).append("=").append("|");
                } else {
                    paramsString.append(item.getName()).append("=").append(item.getValue()).append("|");
                }

            }
            // Drops the trailing separator: for pairs a=1 and b with a null value the text goes
            // from "a=1|b=|" to "a=1|b=".
            paramsString = new StringBuilder(paramsString.toString()
                    .substring(0, paramsString.length() - 1));
            String data;
            LogUtil.verbose("MTClient", "paramsString " + paramsString.toString());
            // accessToken receives the same string that is signed below: url, upper-cased id, date
            // and the upper-case md5 of the joined pairs, separated by "|".
            accessToken = String.format("%s|%s|%s|%s", requestUrl, accessId.toUpperCase(),
                    dateString, BaseUtils.md5(paramsString.toString()).toUpperCase());
            data = String.format("%s|%s|%s|%s", requestUrl, accessId.toUpperCase(), dateString,
                    BaseUtils.md5(paramsString.toString()).toUpperCase());
            LogUtil.verbose("MTClient", "data " + data);
            // The HMAC-SHA1 of that string under the user's secret is the value of the signature
            // header.
            signature = BaseUtils.hmacSha1(accessSecret, data);
        } else {

            // Without pairs the id is used exactly as given, with no upper-casing and no digest,
            // and accessToken is not set.
            String data = String.format("%s|%s|%s", requestUrl, accessId, dateString);

            signature = BaseUtils.hmacSha1(accessSecret, data);

        }
        return signature;
    }

    /**
     * Builds the signed request headers for the current user; empty if no user is logged in.
     */
    private ArrayList<BasicNameValuePair> buildSignedHeaders(String requestUrl, ArrayList<BasicNameValuePair> params) {
        // Without a logged-in user this returns an empty list and the request goes out unsigned.
        UserInfo userInfo = MTApp.getInstance().getUserInfo();

        ArrayList<BasicNameValuePair> mshs = new ArrayList<BasicNameValuePair>();

        if (userInfo == null) {
            LogUtil.info("MTClient", "Signature User == null)");
        } else {
            // One date string feeds both the Date header and the signed data, so the server can
            // rebuild the same string from the headers.
            String dateString = BaseUtils.formatHttpDate(new Date());
            mshs.add(new BasicNameValuePair("User-Agent", getUserAgent()));
            mshs.add(new BasicNameValuePair("Date", dateString));
            mshs.add(new BasicNameValuePair("X-device-code", deviceCode));
            // The user id, not accessId, is the value signed here, while the access-id header
            // below carries accessId.
            mshs.add(new BasicNameValuePair("X-mssvc-signature", signRequest(requestUrl,
                    userInfo.userId, dateString, userInfo.accessSecret,
                    params)));
            mshs.add(new BasicNameValuePair("X-mssvc-access-id", userInfo.accessId));
            mshs.add(new BasicNameValuePair("X-app-id", "MTANDROID"));
            mshs.add(new BasicNameValuePair("X-app-version", this.appVersion));
            // The security timestamp header is added only when the user has a non-empty value for
            // it.
            if (!TextUtils.isEmpty(userInfo.lastSecUpdateTs)) {
                mshs.add(new BasicNameValuePair("X-mssvc-sec-ts", userInfo.lastSecUpdateTs));
            }

        }

        return mshs;
    }

    /**
     * Headers for calls made without a logged-in user: no device code, access id or security
     * timestamp, and a signature that needs no user secret.
     */
    private ArrayList<BasicNameValuePair> buildLegacyHeaders(String requestUrl,
            ArrayList<BasicNameValuePair> params) {

        // The user lookup's result is not used; these headers do not depend on it.
        MTApp.getInstance().getUserInfo();

        ArrayList<BasicNameValuePair> mshs = new ArrayList<BasicNameValuePair>();
        String dateString = BaseUtils.formatHttpDate(new Date());
        mshs.add(new BasicNameValuePair("User-Agent", getUserAgent()));
        mshs.add(new BasicNameValuePair("Date", dateString));
        mshs.add(new BasicNameValuePair("X-mssvc-signature", computeLegacySignature(requestUrl,
                dateString, params)));
        mshs.add(new BasicNameValuePair("X-app-id", "MTANDROID"));
        mshs.add(new BasicNameValuePair("X-app-version", this.appVersion));

        return mshs;

    }

    /**
     * Signature keyed with the app's logo md5, over the url, the date and the sorted params.
     */
    private String computeLegacySignature(String urlPath, String date, ArrayList<BasicNameValuePair> params) {
        // Signs url and date, plus the sorted pairs when there are any, keyed with the value
        // BaseUtils.getLogoMd5 returns for the context.
        String signature = "";
        if (params != null && params.size() != 0) {
            LogUtil.verbose("MTClient", "before sortList " + params);
            // HeaderComparator sorts the caller's list in place, as signRequest does with its own
            // comparator.
            Collections.sort(params, new HeaderComparator(this));
            LogUtil.verbose("MTClient", "before sortList " + params);
            // The signed text starts as url and date joined by "|", and each pair is appended as
            // "|name=value".
            String url = String.format("%s|%s", urlPath, date);
            StringBuilder sb = new StringBuilder(url);
            for (BasicNameValuePair item : params) {
                String value = item.getValue();
                // A null value is signed as empty text, so a pair with a null value ends in "=".
                if (value == null) {
                    value = "";
                } else {

                    value.replace("\r\n\n", "\n").replace("\r\n", "\n").replace("\r", "\n");
                }
                sb.append("|").append(item.getName()).append("=").append(value);
            }

            LogUtil.verbose("MTClient", "sb = " + sb.toString());
            // Example: url U, date D and one pair a=1 give the text "U|D|a=1" to the HMAC-SHA1.
            signature = BaseUtils.hmacSha1(BaseUtils.getLogoMd5(context), sb.toString());

        } else {
            LogUtil.info("MTClient", "Empty params argument");
            String url = String.format("%s|%s", urlPath, date);

            // With no pairs only "url|date" is signed.
            signature = BaseUtils.hmacSha1(BaseUtils.getLogoMd5(context), url);
        }
        return signature;
    }

    // 作业保存接口
    public HomeworkSaveParser saveHomework(String json) {

        // Saves a homework from one json_content string and returns the parsed save result.
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();

        para.add(new BasicNameValuePair("json_content", json));
        final HttpRequest request = HttpRequest.post(apiBaseUrl + "homework/save", para,
                buildSignedHeaders(apiBaseUrl + "homework/save", para));

        HomeworkSaveParser homeworkResponse = new HomeworkSaveParser();
        requester.send(request, homeworkResponse);
        return homeworkResponse;
    }

    // 获取默认练习序列
    public SequenceParser getDefaultSequence() {

        // Signed GET of the default sequence; no parameters, so the signature uses the three-part
        // form.
        final HttpRequest request = HttpRequest.get(
                apiBaseUrl + "sequence/default_sequence", null, buildSignedHeaders(
                        apiBaseUrl + "sequence/default_sequence",
                        null));

        SequenceParser resp = new SequenceParser();
        requester.send(request, resp);

        return resp;
    }

    // 获取作业评价范围
    public AppraiseScoreParser getAppraiseScope() {

        // Signed GET of the default appraise scope with no parameters.
        final HttpRequest request = HttpRequest.get(apiBaseUrl + "homework/appraise_scope",
                null, buildSignedHeaders(apiBaseUrl + "homework/appraise_scope", null));
        AppraiseScoreParser resp = new AppraiseScoreParser();
        requester.send(request, resp);
        return resp;

    }

    // 获取作业评语选项列表
    public TitleUsageListParser listAppraiseItems() {

        // Signed GET of the appraise item list with no parameters.
        final HttpRequest request = HttpRequest.get(apiBaseUrl
                + "appraise_item/list_appraise_item", null, buildSignedHeaders(apiBaseUrl
                + "appraise_item/list_appraise_item", null));
        TitleUsageListParser resp = new TitleUsageListParser();
        requester.send(request, resp);
        return resp;

    }

    // 获取成员列表
    public MemberListResponse listBasicMembers(String clazzcourseId) {
        // Lists basic members of a clazz course into a MemberListResponse.
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
        para.add(new BasicNameValuePair("clazz_course_id", clazzcourseId));
        MemberListResponse resp = new MemberListResponse();
        final HttpRequest request = HttpRequest.post(apiBaseUrl
                + "member/list_basic_member", para, buildSignedHeaders(apiBaseUrl
                + "member/list_basic_member", para));
        requester.send(request, resp);
        return resp;
    }

    // 获取作业基本信息
    public ResponseParser getHomeworkBaseInfo(String homworkId, String from) {

        // Fetches homework base info; the from argument goes out as type.
        ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();

        para.add(new BasicNameValuePair("homework_id", homworkId));
        para.add(new BasicNameValuePair("type", from));
        ResponseParser resp = new ResponseParser();
        final HttpRequest request = HttpRequest.post(apiBaseUrl + "homework/baseinfo",
                para, buildSignedHeaders(apiBaseUrl + "homework/baseinfo", para));
        requester.send(request, resp);
        return resp;
    }

    /**
     * Uploads a file as the attachment part through the shared executor.
     */
    public HomeworkInfo uploadAttachment(UploadTask task, String filePath) {
        BasicNameValuePair file = new BasicNameValuePair("attachment", filePath);

        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // With a null task only the file part is sent, and the empty list is signed in the
        // three-part form.
        if (null != task) {
            params.add(new BasicNameValuePair("name", task.md5));
            params.add(new BasicNameValuePair("entity_type", task.entityType));
            // entityId must be non-null when a task is given, since toString is called on it; name
            // and attachment_md5 both carry the task's md5.
            params.add(new BasicNameValuePair("entity_id", task.entityId.toString()));
            params.add(new BasicNameValuePair("attachment_md5", task.md5));
        }

        final HomeworkInfo response = new HomeworkInfo();
        HttpRequest request = HttpRequest.post(apiBaseUrl + "attachment/upload", params, file,
                buildSignedHeaders(apiBaseUrl + "attachment/upload", params));

        requester.send(request, response);
        return response;
    }
    /**
     * 校园信息获取
     */
    private final static String departmentUrl = apiBaseUrl + "department";
    /**
     * 用户自定义机构
     */
    private final static String addDepartmentUrl = apiBaseUrl + "department/add";
    public static final String SCORE_SUMMARY_URL_FORMAT = url("http://www.classroom.example/web/?d=mob&c=user&m=student_score_summary&onetimeToken=%s&user_id=%s&clazz_course_id=%s&user_position=%s");

    /**
     * Streams a multipart upload itself and reports its state through the bean: progress and
     * errorMessage are set on each failure path, and the parsed HomeworkInfo is returned only for
     * an HTTP 200 reply.
     */
    public HomeworkInfo uploadAttachment(UploadTask bean, String localFile,
            ProgressListener listener)
    {
        // A null bean or one without a file name returns null at once, with no progress or message
        // set on the bean.
        if (null == bean || TextUtils.isEmpty(bean.fileName))
        {
            Log.e("MTClient", "Empty attachment bean to upload");
            return null;
        }

        // progress: 1 uploading, 2 uploaded, 3 error
        if (TextUtils.isEmpty(localFile))
        {
            // An empty path marks the bean failed but leaves errorMessage unset, unlike the checks
            // that follow.
            bean.progress = 3;
            Log.e("MTClient", "Empty local file path");
            return null;
        }

        // Each check below gives the bean a failed state and a message before returning null; a
        // zero-length file is refused too.
        File local = new File(localFile);
        long localFileLen = 0;
        try
        {
            if (!local.exists())
            {
                bean.progress = 3;
                bean.errorMessage = String.format("Can not find local file %s", localFile);
                return null;
            }

            if (!local.isFile())
            {
                bean.progress = 3;
                bean.errorMessage = String.format("Local file %s is NOT a regular file",
                        localFile);
                return null;
            }

            if (!local.canRead())
            {
                bean.progress = 3;
                bean.errorMessage = String.format("Can not read local file %s", localFile);
                return null;
            }

            localFileLen = local.length();
            if (0 == localFileLen)
            {
                bean.progress = 3;
                bean.errorMessage = String.format("0-length file uploading is NOT allowed: %s",
                        localFile);
                return null;
            }
        } catch (SecurityException e)
        {
            // A SecurityException from any file check becomes a failure with its message.
            bean.progress = 3;
            bean.errorMessage = e.getMessage();
            return null;
        }

        int byteRead = -1;
        HomeworkInfo response = null;
        OutputStream reqOut = null;
        InputStream fileIn = null;
        InputStream networkIn = null;
        long totalFileLen = 0;
        // The file is copied 128 bytes at a time.
        byte buff[] = new byte[128];
        String boundaryHead = "--";
        // A UUID has 36 characters including four dashes; removing them leaves 32, so the boundary
        // is 36 characters long.
        String boundary = "----" + UUID.randomUUID().toString().replaceAll("-", "");
        // Opening line of each part: two dashes, the boundary and CRLF, 2 + 36 + 2 = 40
        // characters.
        String boundarySplitter = boundaryHead + boundary + "\r\n";
        // Three text parts; their order in the body follows HashMap iteration rather than the
        // order of the put calls.
        HashMap<String, String> fields = new HashMap<String, String>();

        fields.put("name", bean.md5);
        fields.put("entity_type", bean.entityType);
        fields.put("attachment_md5", bean.md5);
        StringBuilder paramSb = new StringBuilder();
        try
        {
            // Field names and values are URL-form encoded inside the multipart body, so a space in
            // a value becomes "+".
            for (String key : fields.keySet())
            {
                // each element start with a boundarySplitter
                paramSb.append(boundarySplitter);

                // content disposition
                paramSb.append("Content-Disposition:form-data; name=\"")
                        .append(URLEncoder.encode(key, "utf-8")).append("\"");
                // The end of headers means two \r\n
                paramSb.append("\r\n\r\n");
                // An empty or null value leaves the part's body empty rather than writing "null".
                if (!TextUtils.isEmpty(fields.get(key)))
                {
                    paramSb.append(URLEncoder.encode(fields.get(key), "utf-8"));
                }
                // The end of the actual data
                paramSb.append("\r\n");
            }

            // input splitter before the file stream
            paramSb.append(boundarySplitter);
            // add file content disposition
            paramSb.append("Content-Disposition: form-data; name=\"attachment\"")
                    .append("; filename=\"")
                    .append(URLEncoder.encode(bean.md5 + (bean.extName == null ? "" : bean.extName), "utf-8"))
                    .append("\"");
            paramSb.append("\r\n");
            paramSb.append("Content-Type:").append("application/octet-stream");
            paramSb.append("\r\n");
            paramSb.append("Content-Transfer-Encoding: binary");
            paramSb.append("\r\n\r\n");
            // heads holds every text part plus the file part's own headers; only the file bytes
            // and the closing lines follow.
            String heads = paramSb.toString();
            // Worked count: the trailer is CRLF (2) plus the closing line of two dashes,
            // 36-character boundary and "--" CRLF (42), which is 2 + 40 + 2 = 44; a 1000-byte file
            // with 300 header bytes gives 1344.
            totalFileLen = localFileLen + heads.getBytes("utf-8").length
                    // file stream ended with \r\n
                    + "\r\n".length()
                    // all the params end with a splitter
                    + boundarySplitter.length()
                    // the closing splitter carries two more dashes
                    + 2;

            // All the multi-part params have been encoded into 'heads'
            long uploadProgress = 0;
            HttpURLConnection conn;

            try
            {
                // The pairs below only feed the signature; the body itself is the hand-built text
                // above.
                URL url = new URL(apiBaseUrl + "attachment/upload");
                conn = (HttpURLConnection) url.openConnection();
                ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                params.add(new BasicNameValuePair("name", bean.md5));
                params.add(new BasicNameValuePair("entity_type", bean.entityType));
                params.add(new BasicNameValuePair("attachment_md5", bean.md5));
                // Signed headers are copied onto the connection before the method, timeouts and
                // content headers are set.
                for (BasicNameValuePair header : buildSignedHeaders(
                        apiBaseUrl + "attachment/upload",
                        params))
                {
                    conn.setRequestProperty(header.getName(), header.getValue());
                }

                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                // HttpURLConnection timeouts are in milliseconds: 10 seconds to connect, 6 seconds
                // per read.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(6000);
                conn.setRequestProperty("Connection", "close");
                conn.setRequestProperty("Accept-Encoding", "gzip;q=0.7,*;q=0.7");
                // The boundary here must be the same one written into the body, or the server
                // cannot split the parts.
                conn.setRequestProperty("Content-Type", "multipart/form-data; charset=utf-8; boundary="
                        + boundary);
                // Content-Length is the count worked out above, so body and header must stay in
                // step if the parts change.
                conn.setRequestProperty("Content-Length", String.valueOf(totalFileLen));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.connect();
                // Progress 1 is set once the connection opens, before any byte is written.
                bean.progress = 1;
                // binary data stream written to here
                reqOut = conn.getOutputStream();

                // Send params and headers
                reqOut.write(heads.getBytes("utf-8"));
                reqOut.flush();
                // uploadProgress is counted here but not reported anywhere in this method.
                uploadProgress += heads.getBytes("utf-8").length;

                // The file is read again here, after the length checks above.
                fileIn = new FileInputStream(local);
                int count = 0;
                while ((byteRead = fileIn.read(buff)) != -1)
                {
                    reqOut.write(buff, 0, byteRead);
                    uploadProgress += byteRead;

                    // flush every 32 chunks
                    if (count++ % 32 == 0)
                    {
                        // count is 0, 32, 64 at the flushed chunks, so the stream flushes after
                        // chunks 1, 33, 65 and so on, every 4096 bytes with this 128-byte buffer.
                        reqOut.flush();
                    }

                    // stopped
                    if (bean.isStopped())
                    {
                        break;
                    }
                }

                // have to abort the uploading, release source
                if (bean.isStopped())
                {
                    // On a stop the closing boundary is never written, the stream is closed and
                    // the connection dropped; the method then returns null without changing
                    // progress.
                    reqOut.flush();
                    reqOut.close();
                    reqOut = null;
                    conn.disconnect();
                }
                else
                {
                    /*
                     * A line break plus a boundary splitter means the end of an
                     * upload
                     */
                    reqOut.write("\r\n".getBytes());
                    // Closing line: two dashes, the boundary and two more dashes, then CRLF.
                    reqOut.write(("--" + boundary + "--\r\n").getBytes());
                    reqOut.flush(); // flush
                    // Adds 44, the same trailer size included in the Content-Length count.
                    uploadProgress += boundary.length() + 2 + 6; // \r\n + '--'
                                                                 // + '--\r\n'

                    reqOut.close();
                }

                // close the local file stream, release the space for InputStream
                fileIn.close();
                // Setting the stream to null keeps the finally block from closing it a second
                // time.
                fileIn = null;

                if (bean.isStopped())
                {
                    // A stopped upload returns null here, before any status code is read.
                    return null;
                }

                response = new HomeworkInfo();
                // Only code 200 reads the body; any other code marks failure and falls through to
                // the null return at the end.
                final int code = conn.getResponseCode();
                response.setHttpStatus(code);
                if (200 == code)
                {
                    byte[] tmp = new byte[512];
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    networkIn = conn.getInputStream();
                    // A gzip Content-Encoding is unpacked before parsing; any other encoding is
                    // read as plain bytes.
                    if ("gzip".equalsIgnoreCase(conn.getContentEncoding()))
                    {
                        GZIPInputStream gzin = new GZIPInputStream(networkIn);
                        while ((count = gzin.read(tmp)) != -1)
                        {
                            baos.write(tmp, 0, count);
                        }
                        gzin.close();
                    }
                    else
                    {
                        BufferedInputStream in = new BufferedInputStream(networkIn);
                        while ((count = in.read(tmp)) != -1)
                        {
                            baos.write(tmp, 0, count);
                        }
                        in.close();
                    }

                    baos.close();
                    String str = new String(baos.toByteArray());
                    // The parser decides success; an unsuccessful 200 reply still returns the
                    // parsed object, with progress set to failed.
                    response.parseResponse(baos.toByteArray());
                    if (response.isSuccess())
                    {
                        // record: this attachment has been uploaded successfully
                        bean.progress = 2;
                    }
                    else
                    {
                        bean.progress = 3;
                    }
                    return response;
                }
                else
                {
                    // The status code is read a second time to build the message.
                    bean.progress = 3;
                    bean.errorMessage = "Service response code error " + conn.getResponseCode();
                }

            } catch (MalformedURLException e)
            {
                // Each network failure type gets its own message; the catch order runs from the
                // narrowest exception to Exception.
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Wrong url " + apiBaseUrl + "attachment/upload";
            } catch (SocketException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Network socket error";
            } catch (SocketTimeoutException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Socket Timeout";
            } catch (IOException e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = "Network stream error";
            } catch (Exception e)
            {
                e.printStackTrace();
                bean.progress = 3;
                bean.errorMessage = e.getMessage();
            } finally
            {
                // The finally closes whatever stream is still open after a failure; streams
                // already closed were set to null above.
                if (fileIn != null)
                {
                    try
                    {
                        fileIn.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (networkIn != null)
                {
                    try
                    {
                        networkIn.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (reqOut != null)
                {
                    try
                    {
                        reqOut.close();
                    } catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        } catch (UnsupportedEncodingException e)
        {
            // Encoding failures while building heads or names end up here with the bean marked
            // failed.
            e.printStackTrace();
            bean.progress = 3;
            bean.errorMessage = e.getMessage();
        }

        // Reached after every failure caught above and after a non-200 reply.
        return null;
    }

    /**
     * 获取附件URL
     * 
     * @return {@link ResourceUrlParser}
     */
    public ResourceUrlParser getAttachmentUrl(String id, String type)
    {
        // Requests the download address of an attachment by id and type.
        String url = apiBaseUrl + "attachment/attachment_url";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("type", type));
        ResourceUrlParser response = new ResourceUrlParser();
        HttpRequest httpRequest = HttpRequest.post(url, params, buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

  /**
   * 获取互动列表
   *
   * @param clazzCourseId
   * @return {@link HomeworkListResponse}
   */
  public HomeworkListResponse listInteractions(String clazzCourseId)
  {
    // Lists the interactions of a clazz course without dpr or role, parsed into
    // HomeworkListResponse.
    String url = apiBaseUrl + "interaction/mylist_v2";
    ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
    HomeworkListResponse response = new HomeworkListResponse();
    HttpRequest httpRequest = HttpRequest.post(url, params,
        buildSignedHeaders(url, params));

    requester.send(httpRequest, response);

    return response;
  }

    /**
     * 更新互动状态
     * 
     * @param bean
     * @return
     */
    public StatusUpdate updateInteractionStatusAutoEnd(Interaction bean)
    {
        // Updates an interaction's status, sending its target status and auto-end settings.
        String url = apiBaseUrl + "interaction/update_status";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", bean.interactionId));
        params.add(new BasicNameValuePair("type", bean.type));
        params.add(new BasicNameValuePair("target_status", bean.targetStatus));
        params.add(new BasicNameValuePair("auto_end", bean.autoEnd));
        params.add(new BasicNameValuePair("auto_end_time", bean.autoEndTimeText));
        StatusUpdate response = new StatusUpdate();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;

    }

    public StatusUpdate updateInteractionStatus(HomeWorkBean bean)
    {
        // Sends the bean's homeWorkId as id, homeWorkType as type and its createTime field as
        // target_status.
        String url = apiBaseUrl + "interaction/update_status";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", bean.homeWorkId));
        params.add(new BasicNameValuePair("type", bean.homeWorkType));
        params.add(new BasicNameValuePair("target_status", bean.createTime));
        StatusUpdate response = new StatusUpdate();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;

    }

    /**
     * 获取组员列表
     * 
     * @param homeworkId 作业ID
     * @param roleId 班级角色
     * @return
     */
    public TeamListResponse listTeams(String homeworkId, int roleId)
    {
        // Lists the teams of a homework with dpr and role_id.
        String url = apiBaseUrl + "homework_team/list_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        TeamListResponse response = new TeamListResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 获取组员列表
     * 
     * @param homeworkId 作业ID
     * @param roleId 班级角色
     * @return
     */
    public ManagerTeamListResponse listTeamDetails(String homeworkId, int roleId)
    {
        // Same request as listTeams, parsed into ManagerTeamListResponse instead.
        String url = apiBaseUrl + "homework_team/list_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("dpr", dpr));
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        ManagerTeamListResponse response = new ManagerTeamListResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 加入指定组
     * 
     * @param homeworkId
     * @param teamId
     * @return
     */
    public ResponseParser joinTeam(String homeworkId, String teamId)
    {
        // Joins the current user to a team of a homework.
        String url = apiBaseUrl + "homework_team/join_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("team_id", teamId));
        ResponseParser response = new ResponseParser();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 离开指定组
     * 
     * @param homeworkId
     * @param teamId
     * @return
     */
    public ResponseParser leaveTeam(String homeworkId, String teamId)
    {
        // Removes the current user from a team of a homework.
        String url = apiBaseUrl + "homework_team/leave_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("team_id", teamId));
        ResponseParser response = new ResponseParser();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 移动指定的人员
     * 
     * @param homeworkId 作业Id
     * @param userIds 将要移动的用户IDs
     * @param targetTeamId 目标小组ID
     * @return
     */
    public EmptyResponse moveTeamMember(String homeworkId, String userIds, String targetTeamId)
    {
        // Moves users, given as one id list text, to a target team.
        String url = apiBaseUrl + "homework_team/move_team_member";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        params.add(new BasicNameValuePair("target_team_id", targetTeamId));
        EmptyResponse response = new EmptyResponse();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));
        requester.send(httpRequest, response);

        return response;
    }

    /**
     * 创建组
     * 
     * @param homeworkId 作业ID
     * @return
     */
    public TeamParser createTeam(String homeworkId)
    {
        // Creates a team without a title by passing null on.
        return createTeamWithTitle(homeworkId, null);
    }

    /**
     * 创建组
     * 
     * @param homeworkId 作业ID
     * @param title 组名称
     * @return
     */
    public TeamParser createTeamWithTitle(String homeworkId, String title)
    {
        // The title is sent only when non-empty, so null from createTeam sends just the homework
        // id.
        String url = apiBaseUrl + "homework_team/create_team";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        if (!TextUtils.isEmpty(title))
        {
            params.add(new BasicNameValuePair("title", title));
        }
        TeamParser response = new TeamParser();
        HttpRequest httpRequest = HttpRequest.post(url, params,
                buildSignedHeaders(url, params));

        requester.send(httpRequest, response);

        return response;
    }
    private static final String SAVE_CC_URL = apiBaseUrl + "clazzcourse/save";
    private static final String CREATE_CC_FROM_URL = apiBaseUrl + "clazzcourse/create_from";

    /**
     * Fetches homework detail with the timeout variant of send; the clazz course id only
     * configures the parser and is not sent.
     */
    public AppraiseDetailResponse getHomeworkDetail(final String homeworkId,
            final String clazzCourseId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        final AppraiseDetailResponse response = new AppraiseDetailResponse(clazzCourseId);

        // Headers are built before the request, and that call sorts parameters in place, so the
        // request is built from the sorted list.
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/detail", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/detail", parameters, headers);
        requester.sendWithTimeout(r, response, 5 * 1000);
        return response;
    }

    /**
     * Checks a homework result for a team at one result revision, sent as decimal text.
     */
    public UserLookupResponse checkHomeworkResult(final String homeworkId,
            final String teamId, final int resultRevision) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        parameters.add(new BasicNameValuePair("result_revision", String.valueOf(resultRevision)));

        final UserLookupResponse response = new UserLookupResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/check_result", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/check_result", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Hands in a homework from one json_content string and returns the parsed id.
     */
    public IdResponse handInHomework(final String postJson) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("json_content", postJson));

        final IdResponse response = new IdResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/hand_in", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/hand_in", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Fetches a team's result detail; role_id is sent only for positive values.
     */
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
                apiBaseUrl + "homework/result_detail", parameters);

        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/result_detail", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Same endpoint as getResultDetail, but role_id is sent for any value and the reply goes to
     * ResultDetailParser.
     */
    public ResultDetailParser getResultDetailByRole(final String homeworkId,
            final String teamId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        ResultDetailParser response = new ResultDetailParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/result_detail", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/result_detail", parameters,
                headers);
        requester.send(r, response);
        return response;
    }

    /**
     * Fetches the homework result detail with an optional positive role, using the timeout variant
     * of send.
     */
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
                apiBaseUrl + "homework/homework_result_detail",
                parameters);

        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/homework_result_detail",
                parameters, headers);

        requester.sendWithTimeout(r, response, 5 * 1000);
        return response;
    }

    /**
     * Counts those who have not handed in a homework.
     */
    public AppraiseStatisticsResponse getNotHandInCount(final String homeworkId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        AppraiseStatisticsResponse response = new AppraiseStatisticsResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/not_hand_in_count", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/not_hand_in_count", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Fetches a team's submission record; role_id is sent for any value.
     */
    public ResultRecordResponse getResultRecord(final String homeworkId,
            final String teamId, final int roleId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("team_id", teamId));
        parameters.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));
        ResultRecordResponse response = new ResultRecordResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/result_record", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/result_record", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Saves an appraisal from one json_content string.
     */
    public ResponseParser saveAppraise(final String postJson) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("json_content", postJson));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/save_appraise", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/save_appraise", parameters,
                headers);

        requester.send(r, response);
        return response;

    }

    /**
     * Lists user appraisals of a homework.
     */
    public AppraiseCountList listUserAppraise(final String homeworkId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        final AppraiseCountList response = new AppraiseCountList();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/list_user_appraise", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/list_user_appraise", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Fetches one user's appraisal detail for a homework.
     */
    public TeamAppraiseResponse getUserAppraiseDetail(final String homeworkId, final String userId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", homeworkId));
        parameters.add(new BasicNameValuePair("user_id", userId));
        final TeamAppraiseResponse response = new TeamAppraiseResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/detail_user_appraise", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/detail_user_appraise", parameters,
                headers);

        requester.send(r, response);
        return response;

    }

    /**
     * Fetches the appraisals of one result.
     */
    public AppraiseListResponse getResultAppraiseDetail(final String resultId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("result_id", resultId));
        final AppraiseListResponse response = new AppraiseListResponse();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework/detail_result_appraise",
                parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework/detail_result_appraise",
                parameters, headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Opens comments on a homework; entityId goes out as homework_id.
     */
    public ResponseParser openComment(final String entityId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", entityId));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework_comment/open_comment", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework_comment/open_comment", parameters,
                headers);

        requester.send(r, response);

        return response;
    }

    /**
     * Closes comments on a homework, sending the same single pair as openComment.
     */
    public ResponseParser closeComment(final String entityId) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("homework_id", entityId));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework_comment/close_comment", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework_comment/close_comment", parameters,
                headers);

        requester.send(r, response);

        return response;
    }

    /** 作业评论列表 */
    public CommentListParser listComments(final String entityId, final ResultCommentBean hc,
            int pageSize) {
        // Lists comments of a result. The bean's rootCommentId goes as level1_id, its likeCount as
        // timestamp_ms and its createTime as last_read_timestamp_ms.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("result_id", entityId));
        parameters.add(new BasicNameValuePair("level1_id", String.valueOf(hc.rootCommentId)));
        parameters.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));
        parameters.add(new BasicNameValuePair("timestamp_ms", String.valueOf(hc.likeCount)));
        parameters.add(new BasicNameValuePair("last_read_timestamp_ms", String.valueOf(hc.createTime)));
        final CommentListParser response = new CommentListParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework_comment/list_comment",
                parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework_comment/list_comment", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 发表评论 */
    public CommentParser saveComment(final String entityId, final ResultCommentBean hc) {
        // Saves a comment on a result; the bean's groupId goes as parent_id and its content as
        // content.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("result_id", entityId));
        parameters.add(new BasicNameValuePair("parent_id", String.valueOf(hc.groupId)));
        parameters.add(new BasicNameValuePair("content", hc.content));
        final CommentParser response = new CommentParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework_comment/save_comment",
                parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework_comment/save_comment", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 删除评论 */
    public ResponseParser deleteComment(final String commentId) {
        // The comment id is appended to the path, so it is part of the signed url; example: id 42
        // ends the address with delete_comment/42. The signature uses the three-part form because
        // there are no pairs.
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework_comment/delete_comment/" + commentId,
                null);
        final HttpRequest r = HttpRequest.get(
                apiBaseUrl + "homework_comment/delete_comment/"
                        + commentId, null, headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Lists unread comment counts; the ids arrive as one JSON text sent as entity_id.
     */
    public ForumCountParser listUnreadComments(final String entityType, final String resultIdsJson) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("entity_type", entityType));
        parameters.add(new BasicNameValuePair("entity_id", resultIdsJson));
        final ForumCountParser response = new ForumCountParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "homework_comment/list_unread", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "homework_comment/list_unread", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Sends a verification SMS with legacy headers, since this runs before login.
     */
    public CountDown sendVerificationSms(final String phoneNumber, final String type) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("type", type));
        parameters.add(new BasicNameValuePair("phone_number", phoneNumber));
        final CountDown response = new CountDown();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                apiBaseUrl + "verification_code/send_sms", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "verification_code/send_sms", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 验证码验证 */
    public ResponseParser verifyCode(final String telephone, final String verificationCode, final String type) {
        // Verifies an SMS code with legacy headers.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        parameters.add(new BasicNameValuePair("type", type));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                apiBaseUrl + "verification_code/verify_code", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "verification_code/verify_code", parameters,
                headers);

        requester.send(r, response);
        return response;
    }
    /** 手机注册 */
    public ResponseParser registerViaPhoneNumber(final String telephone,
            final String verificationCode, final String password) {
        // Registers by phone with the agreement flag fixed to Y, the device's local IP address and
        // the device model.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        parameters.add(new BasicNameValuePair("user_pwd", password));
        parameters.add(new BasicNameValuePair("accept_agreement_flag", "Y"));
        parameters.add(new BasicNameValuePair("intranet_ip_adress", BaseUtils.getLocalIpAddress()));
        parameters.add(new BasicNameValuePair("device_name", android.os.Build.MODEL));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                apiBaseUrl + "passport/register_via_phone_number",
                parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "passport/register_via_phone_number",
                parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 获取用户信息 */
    public AccountInfoParser getAccountInfo(String accountName) {
        // Looks up account info by name with legacy headers.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("account_name", accountName));
        final AccountInfoParser response = new AccountInfoParser();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                apiBaseUrl + "passport/get_account_info", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "passport/get_account_info", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 绑定手机号 */
    public ResponseParser bindPhoneNumber(final String telephone, final String verificationCode) {
        // Binds a phone number with its code, signed for the logged-in user.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/bind_phone_number", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/bind_phone_number", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 解绑手机号 */
    public ResponseParser unbindPhoneNumber(final String password) {
        // Unbinds the phone number using only the password.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/unbind_phone_number", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/unbind_phone_number", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 校验密码 */
    public ResponseParser checkPassword(final String password) {
        // Checks the password; same endpoint and pairs as checkPassword2.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("password", password));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/check_password", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/check_password", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 修改手机 */
    public ResponseParser changePhoneNumber(final String password, final String telephone,
            final String verificationCode) {
        // Changes the phone number with password, new number and code.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/change_phone_number", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/change_phone_number", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 验证码重设密码 */
    public ResponseParser resetPwdViaCode(final String telephone, final String verificationCode, final String password) {
        // Resets the password by SMS code with legacy headers, since no user is logged in.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("phone_number", telephone));
        parameters.add(new BasicNameValuePair("verification_code", verificationCode));
        parameters.add(new BasicNameValuePair("user_pwd", password));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                apiBaseUrl + "passport/reset_pwd_via_code", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "passport/reset_pwd_via_code", parameters,
                headers);

        requester.send(r, response);
        return response;
    }

    /** 绑定邮箱 */
    public ResponseParser bindEmail(final String email) {
        // Binds an email address.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("email", email));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/bind_email", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/bind_email", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 更换邮箱 */
    public ResponseParser changeEmail(final String password, final String email) {
        // Changes the email address, confirmed with the password.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        parameters.add(new BasicNameValuePair("email", email));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/change_email", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/change_email", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /** 解绑邮箱 */
    public ResponseParser unbindEmail(final String password) {
        // Unbinds the email address, confirmed with the password.
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("user_pwd", password));
        final ResponseParser response = new ResponseParser();
        final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
                apiBaseUrl + "user/unbind_email", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "user/unbind_email", parameters, headers);

        requester.send(r, response);
        return response;
    }

    /**
     * Builds a Dalvik-style agent text: the VM version, Android release, model when shown, and
     * build id.
     */
    public static String getUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("Dalvik/");
        result.append(System.getProperty("java.vm.version"));
        result.append(" (Linux; U; Android ");

        String version = android.os.Build.VERSION.RELEASE;
        // An empty release text is written as 1.0.
        result.append(version.length() > 0 ? version : "1.0");
        if ("REL".equals(Build.VERSION.CODENAME)) {
            /* 仅当CODENAME等于REL时,显示型号信息 */
            String model = android.os.Build.MODEL;
            if (model.length() > 0) {
                result.append("; ");
                result.append(model);
            }
        }
        // The build part is added only when the build id is non-empty; the text always ends with a
        // closing parenthesis.
        String id = android.os.Build.ID;
        if (id.length() > 0) {
            result.append(" Build/");
            result.append(id);
        }
        result.append(")");
        return result.toString();
    }

    /**
     * Fetches common information of a type with legacy headers, so it works without login.
     */
    public InfoResponse getInformation(final String type) {
        final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
        parameters.add(new BasicNameValuePair("type", type));
        final InfoResponse response = new InfoResponse();
        final ArrayList<BasicNameValuePair> headers = buildLegacyHeaders(
                apiBaseUrl + "common/get_information", parameters);
        final HttpRequest r = HttpRequest.post(
                apiBaseUrl + "common/get_information", parameters,
                headers);

        requester.send(r, response);
        return response;

    }
     /**
      * Deletes a clazz course by id.
      */
     public ResponseParser deleteClazzCourse(final String ccId) {
     final ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();
     parameters.add(new BasicNameValuePair("clazz_course_id", ccId));
     final ResponseParser response = new ResponseParser();
     final ArrayList<BasicNameValuePair> headers = buildSignedHeaders(
     apiBaseUrl + "clazzcourse/delete_by_id", parameters);
     final HttpRequest r = HttpRequest.post(
     apiBaseUrl + "clazzcourse/delete_by_id", parameters,
     headers);
    
     requester.send(r, response);
     return response;
     }
    private final static String ccMsgDeleteUrl = apiBaseUrl + "ccmsg/delete"; // 删除消息
    private final static String ADD_DEPARTMENT_URL = apiBaseUrl + "department/add"; // 添加系部

    /**
     * Applies to create a school with name, province and phone number.
     */
    public SchoolParser applySchoolCreate(String schoolName, String provinceId, String phoneNumber) {
        String url = apiBaseUrl + "school/apply_create_school";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_name", schoolName));
        params.add(new BasicNameValuePair("province_id", provinceId));
        params.add(new BasicNameValuePair("phone_number", phoneNumber));
        SchoolParser res = new SchoolParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Looks a school up by name inside a province.
     */
    public SchoolParser getSchoolByName(String schoolName, String provinceId) {
        String url = apiBaseUrl + "school/get_school_by_name";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("school_name", schoolName));
        params.add(new BasicNameValuePair("province_id", provinceId));
        SchoolParser res = new SchoolParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Changes a homework's appraise plan; quota and score go out as decimal text.
     */
    public ResponseParser changeAppraiseInfo(String homeworkId, String appraisePlanFlag, int appraiseQuota, int appraiseScore) {
        String url = apiBaseUrl + "homework/change_appraise_info";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("appraise_plan_flag", appraisePlanFlag));
        params.add(new BasicNameValuePair("appraise_quota", String.valueOf(appraiseQuota)));
        params.add(new BasicNameValuePair("appraise_score", String.valueOf(appraiseScore)));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Allows a team to submit again; the single teamId goes as team_ids.
     */
    public ResponseParser allowReSubmitResult(String homeworkId, String teamId) {
        String url = apiBaseUrl + "homework/allow_re_submit_result";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("team_ids", teamId));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Signed GET of an app token with no parameters.
     */
    public AppTokenResponse requestAppToken() {
        String url = apiBaseUrl + "user/request_app_token";
        AppTokenResponse res = new AppTokenResponse();
        HttpRequest request = HttpRequest.get(url, null, buildSignedHeaders(url, null));
        requester.send(request, res);
        return res;
    }

    /**
     * Fetches the current user's appraise plan for a homework.
     */
    public AppraiseStatusResponse getMyAppraisePlan(String homeworkId) {
        String url = apiBaseUrl + "homework/get_my_appraise_plan";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        AppraiseStatusResponse res = new AppraiseStatusResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Joins the em group of an interaction; the ccId argument goes as interaction_id.
     */
    public ResponseParser joinEmGroup(String ccId) {
        String url = apiBaseUrl + "interaction/join_em_group";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("interaction_id", ccId));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Deletes a cr_perform record by id.
     */
    public ResponseParser deleteCrPerform(String crPerformId) {
        String url = apiBaseUrl + "cr_perform/delete_cr_perform";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Removes users, as one id list text, from a cr_perform record.
     */
    public ResponseParser removeMembers(String crPerformId, String userIds) {
        String url = apiBaseUrl + "cr_perform/remove_members";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Updates one member's score in a cr_perform record.
     */
    public ResponseParser updateMemberScore(String crPerformId, String userId, String newScore) {
        String url = apiBaseUrl + "cr_perform/update_member_score";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", crPerformId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("new_score", newScore));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Adds users with their scores to a cr_perform record and returns the parsed list of those not
     * in the clazz course.
     */
    public NotInCcListResponse addMembers(String crPerformId, String userIds, String scores) {
        String url = apiBaseUrl + "cr_perform/add_members";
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
        // Signed GET of the system message with no parameters.
        String url = apiBaseUrl + "sysmsg/get_sysmsg";
        NoticeDetailResponse res = new NoticeDetailResponse();
        HttpRequest request = HttpRequest.get(url, null, buildSignedHeaders(url, null));
        requester.send(request, res);
        return res;
    }

    /**
     * Records that a system message was read; the int id goes out as decimal text.
     */
    public ResponseParser saveRecord(int id) {
        String url = apiBaseUrl + "sysmsg/save_record";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", id + ""));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Records acceptance of the agreement together with the local IP address and device model.
     */
    public ResponseParser acceptAgreement() {
        String url = apiBaseUrl + "user/accept_agreement";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("intranet_ip_adress", BaseUtils.getLocalIpAddress()));
        params.add(new BasicNameValuePair("device_name", android.os.Build.MODEL));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Saves the user's profile fields; gender is turned into text with String.valueOf.
     */
    public UserProfileResponse saveUser(UserInfo user) {
        String url = apiBaseUrl + "user/save";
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

    /**
     * Asks for recommended circles; textType goes as action.
     */
    public CircleSelectResponse recommendCircle(String textType, String ccId) {
        String url = apiBaseUrl + "circle/recommend";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("action", textType));
        params.add(new BasicNameValuePair("clazz_course_id", ccId));
        CircleSelectResponse res = new CircleSelectResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Follows circles given as one id list text.
     */
    public ResponseParser followCircle(String ids) {
        String url = apiBaseUrl + "circle/follow";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ids", ids));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Submits auth info; the file part is added only when a path is given, otherwise a plain form
     * is posted.
     */
    public ResponseParser saveAuthInfo(String fullName, String userFile) {
        String url = apiBaseUrl + "user/save_auth_info";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("full_name", fullName));
        HttpRequest request;
        if (!TextUtils.isEmpty(userFile)) {
            request = HttpRequest.post(url, params, new BasicNameValuePair("userfile", userFile),
                    buildSignedHeaders(url, params));
        } else {
            request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        }
        ResponseParser res = new ResponseParser();
        requester.send(request, res);
        return res;
    }

    /**
     * Awards beans to a post and returns the parsed bean balance.
     */
    public BeanBalanceResponse awardPost(String postId, int beanCount) {
        String url = apiBaseUrl + "circle_post/award";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        params.add(new BasicNameValuePair("bean_count", "" + beanCount));
        BeanBalanceResponse res = new BeanBalanceResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * References a post into a clazz course as a resource; the title comes from the resource's
     * file name and locked becomes Y or N.
     */
    public ResponseParser referencePost(String postId, String courseId, CourseResourceBean resource) {
        String url = apiBaseUrl + "circle_post/reference";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        params.add(new BasicNameValuePair("clazz_course_id", resource.clazzCourseId));
        params.add(new BasicNameValuePair("course_id", courseId));
        params.add(new BasicNameValuePair("title", resource.getFileName()));
        params.add(new BasicNameValuePair("group_name", resource.groupName));
        params.add(new BasicNameValuePair("resource_type_code", resource.typeCodeValue));
        params.add(new BasicNameValuePair("score", "" + resource.score));
        params.add(new BasicNameValuePair("kps", resource.kpList));
        params.add(new BasicNameValuePair("learn_req", resource.learnRequirement));
        params.add(new BasicNameValuePair("release_status", resource.releaseStatus));
        params.add(new BasicNameValuePair("release_type", resource.releaseType));
        params.add(new BasicNameValuePair("release_time", resource.releaseTime));
        params.add(new BasicNameValuePair("drag_allowed", resource.locked ? "Y" : "N"));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Pages circle post comments; every argument is sent as given, null included.
     */
    public CommentListResponse listComments(String postId, String pageSize, String replyToId1, String marker) {
        String url = apiBaseUrl + "circle_post_comment/list_comment";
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

    /**
     * Saves a reply in a circle post; the replied-to comment gives post id, reply id and level-one
     * id.
     */
    public ReplyParser saveComment(CommentBean comment, String content) {
        String url = apiBaseUrl + "circle_post_comment/save";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", comment.postId));
        // 被回复评论的一级评论id为0时，以被回复评论本身作为一级评论
        if (comment.replyToId1 != null && Integer.parseInt(comment.replyToId1) == 0) {
            params.add(new BasicNameValuePair("reply_to_id1", comment.id));
        } else {
            params.add(new BasicNameValuePair("reply_to_id1", comment.replyToId1));
        }
        params.add(new BasicNameValuePair("reply_id", comment.id));
        params.add(new BasicNameValuePair("content", content));
        ReplyParser res = new ReplyParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Lists posts; circle id and marker are each sent only when non-empty.
     */
    public PostListResponse listPosts(String circleId, String marker) {
        String url = apiBaseUrl + "circle_post/list_post";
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

    /**
     * Lists followed circles, with purpose only when non-empty.
     */
    public CircleListResponse listFollowedCircles(String purpose) {
        String url = apiBaseUrl + "circle/list_follow";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        if (!TextUtils.isEmpty(purpose)) {
            params.add(new BasicNameValuePair("purpose", purpose));
        }
        CircleListResponse res = new CircleListResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Likes a post and returns the parsed post stats.
     */
    public PostStatsResponse likePost(String postId) {
        String url = apiBaseUrl + "circle_post/like";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        PostStatsResponse res = new PostStatsResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Adds a post to favourites and returns the parsed stats.
     */
    public PostStatsResponse favoritePost(String postId) {
        String url = apiBaseUrl + "circle_post/favorite";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        PostStatsResponse res = new PostStatsResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Removes a post from favourites and returns the parsed stats.
     */
    public PostStatsResponse unfavoritePost(String postId) {
        String url = apiBaseUrl + "circle_post/unfavorite";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        PostStatsResponse res = new PostStatsResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Deletes a post by id.
     */
    public ResponseParser deletePost(String postId) {
        String url = apiBaseUrl + "circle_post/delete";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", postId));
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Reports an entity; extra_info is sent only when non-empty.
     */
    public ResponseParser reportIllegal(String entityType, String entityId, String illegalType, String extraInfo) {
        String url = apiBaseUrl + "circle_post/report_illegal";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("entity_type", entityType));
        params.add(new BasicNameValuePair("entity_id", entityId));
        params.add(new BasicNameValuePair("illegal_type", illegalType));
        if (!TextUtils.isEmpty(extraInfo)) {
            params.add(new BasicNameValuePair("extra_info", extraInfo));
        }
        ResponseParser res = new ResponseParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Searches circles by keyword and post type; circle_type is optional.
     */
    public CircleFeedParser searchCircle(String keyword, String postType, String circleType) {
        String url = apiBaseUrl + "circle/search";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("keyword", keyword));
        params.add(new BasicNameValuePair("post_type", postType));
        if (!TextUtils.isEmpty(circleType)) {
            params.add(new BasicNameValuePair("circle_type", circleType));
        }
        CircleFeedParser res = new CircleFeedParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Exchanges teacher score, sent as decimal text.
     */
    public TeacherScoreParser exchangeTeacherScore(int teacherScore) {
        String url = apiBaseUrl + "trade/exchange_teacher_score";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("teacher_score", String.valueOf(teacherScore)));
        TeacherScoreParser res = new TeacherScoreParser();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Fetches the interaction shown in a post.
     */
    public PostInteractionResponse getPostInteraction(String postId) {
        String url = apiBaseUrl + "circle_post/detail_interaction";
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("post_id", postId));
        PostInteractionResponse res = new PostInteractionResponse();
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, res);
        return res;
    }

    /**
     * Saves a blog post with text, attachment ids, public flag and circle ids, and returns the
     * parsed failed-circle result.
     */
    public FailedCircleResponse saveBlogPost(String txtcontent, String atids, String publicflag, String cids){
        final String url = apiBaseUrl + "circle_post/save_blog";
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

    /**
     * Unfollows a circle by id.
     */
    public ResponseParser unfollowCircle(String id) {
        final String url = apiBaseUrl + "circle/unfollow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        ResponseParser response = new ResponseParser();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Pages interactions that can be posted to a circle.
     */
    public PagedResourceResponse listInteractionsToCircle(String cctype, int page_index, int page_size){
        final String url = apiBaseUrl + "interaction/list_to_circle";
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

    /**
     * Shares a clazz course entity to circles; both type values and the bean count are passed
     * through as text.
     */
    public FailedCircleParser shareCcToCircle(String type1, String type2, String entity_id, String text_content, String circle_ids, String ref_bean_count){
        final String url = apiBaseUrl + "circle_post/share_from_cc";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("type1", type1));
        args.add(new BasicNameValuePair("type2", type2));
        args.add(new BasicNameValuePair("entity_id", entity_id));
        args.add(new BasicNameValuePair("text_content", text_content));
        args.add(new BasicNameValuePair("circle_ids", circle_ids));
        args.add(new BasicNameValuePair("ref_bean_count", ref_bean_count));

        FailedCircleParser response = new FailedCircleParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Deletes a circle comment by id.
     */
    public ResponseParser deleteCircleComment(String id) {
        final String url = apiBaseUrl + "circle_post_comment/delete";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        ResponseParser response = new ResponseParser();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Signed GET of bean products with no parameters.
     */
    public BeanPackage getBeanProducts() {
        final String url = apiBaseUrl + "trade/get_bean_products";

        BeanPackage response = new BeanPackage();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,null);

        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Creates a recharge order for a product with a fixed payment_platform value.
     */
    public PayOrderResponse recharge(String id) {
        final String url = apiBaseUrl + "trade/recharge";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("product_id", id));
        args.add(new BasicNameValuePair("payment_platform", "ALIPAY"));

        PayOrderResponse response = new PayOrderResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Signed GET of the account amount with no parameters.
     */
    public AmountInfo getAccount() {
        final String url = apiBaseUrl + "user/account";

        AmountInfo response = new AmountInfo();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,null);

        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches a circle post's detail with dpr.
     */
    public CirclePostDetailResponse getCirclePostDetail(String id) {
        final String url = apiBaseUrl + "circle_post/detail";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        args.add(new BasicNameValuePair("dpr", dpr));

        CirclePostDetailResponse response = new CirclePostDetailResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Signed GET of the user's clazz courses with no parameters.
     */
    public CourseListResponse listMyClazzCourses(){
        final String url = apiBaseUrl + "clazzcourse/list_my";
        CourseListResponse response = new CourseListResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,null);
        HttpRequest request = HttpRequest.get(url,null,headers);

        requester.send(request, response);

        return response;
    }

    /**
     * Pages a user's zone posts; marker and pageSize are ints sent as decimal text.
     */
    public ZonePostListResponse listZonePosts(String userId, int marker, int pageSize){
        final String url = apiBaseUrl + "circle_post/list_to_zone";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("user_id", userId));
        args.add(new BasicNameValuePair("dpr",dpr));
        args.add(new BasicNameValuePair("marker", String.valueOf(marker)));
        args.add(new BasicNameValuePair("page_size", String.valueOf(pageSize)));

        ZonePostListResponse response = new ZonePostListResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;

    }

    /**
     * Pages favourite posts with dpr; marker and page size arrive as text.
     */
    public FavoritePostListResponse listFavouritePosts(String marker, String pageSize){
        final String url = apiBaseUrl + "circle_post/list_favourite";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("marker",marker));
        args.add(new BasicNameValuePair("page_size",pageSize));
        args.add(new BasicNameValuePair("dpr", dpr));

        FavoritePostListResponse response = new FavoritePostListResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Fetches a user's base info by id.
     */
    public UserInfoResponse getBaseInfoById(String userId){
        final String url = apiBaseUrl + "user/get_base_info_by_id";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("user_id",userId));
        UserInfoResponse response = new UserInfoResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Pages trade records.
     */
    public BalanceRecordList listTradeRecords(String marker, String pageSize){
        final String url = apiBaseUrl + "trade/list_record";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("marker",marker));
        args.add(new BasicNameValuePair("page_size",pageSize));

        BalanceRecordList response = new BalanceRecordList();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Fetches the resource detail of a post; the id goes as post_id.
     */
    public PostDetailResponse getCirclePostDetailRes(String id){
        final String url = apiBaseUrl + "circle_post/detail_res";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("post_id", id));
        args.add(new BasicNameValuePair("dpr", dpr));

        PostDetailResponse response = new PostDetailResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Signed GET of the verify result with no parameters.
     */
    public AuthRemark getVerifyResult(){
        final String url = apiBaseUrl + "user/get_verify_result";
        AuthRemark response = new AuthRemark();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,null);
        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request,response);

        return response;
    }

    /**
     * Signed GET of the library groups with no parameters.
     */
    public GroupListParser listCcLibGroups(){
        final String url = apiBaseUrl + "cc_lib/list_group";
        GroupListParser response = new GroupListParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,null);
        HttpRequest request = HttpRequest.get(url,null,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Lists unread circle posts with dpr.
     */
    public PostSummaryResponse listUnreadPosts(){
        final String url = apiBaseUrl + "circle_post/list_unread";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("dpr", dpr));

        PostSummaryResponse response = new PostSummaryResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Fetches a post's extra info with dpr.
     */
    public ResourceDetailResponse getPostExtraInfo(String id){
        final String url = apiBaseUrl + "circle_post/get_extra_info";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();
        args.add(new BasicNameValuePair("post_id",id));
        args.add(new BasicNameValuePair("dpr", dpr));

        ResourceDetailResponse response = new ResourceDetailResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);

        return response;
    }

    /**
     * The list is empty, so the signature takes the three-part form.
     */
    public UnreadStatusResponse hasUnreadPost(){
        final String url = apiBaseUrl + "circle_post/has_unread_post";
        ArrayList<BasicNameValuePair> args = new ArrayList<>();

        UnreadStatusResponse response = new UnreadStatusResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest req = HttpRequest.post(url,args,headers);

        requester.send(req,response);
        return response;
    }

    /**
     * Lists followers of a circle.
     */
    public UserListResponse listCircleFollowers(String circleid){
        final String url = apiBaseUrl + "circle/list_follower";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",circleid));

        UserListResponse response = new UserListResponse();

        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest req = HttpRequest.post(url,args,headers);

        requester.send(req,response);
        return response;
    }

    /**
     * Saves a circle; recommend true is sent as Y, false as N.
     */
    public CircleDetailParser saveCircle(String id, String name, String type, String keyword, boolean recommend){
        final String url = apiBaseUrl + "circle/save";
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

    /**
     * Applies to follow a circle with school, department and a remark.
     */
    public ResponseParser applyCircleFollow(String id, String schoolID, String department, String note){
        final String url = apiBaseUrl + "circle/apply_follow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        args.add(new BasicNameValuePair("school_id",schoolID));
        args.add(new BasicNameValuePair("department_name",department));
        args.add(new BasicNameValuePair("remark",note));

        ResponseParser response = new ResponseParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Deletes a circle by id.
     */
    public ResponseParser deleteCircle(String id){
        final String url = apiBaseUrl + "circle/delete";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        ResponseParser response = new ResponseParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Removes one follower from a circle.
     */
    public ResponseParser removeCircleFollower(String userID, String circleID){
        final String url = apiBaseUrl + "circle/remove_follower";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("user_id",userID));
        args.add(new BasicNameValuePair("circle_id",circleID));
        ResponseParser response = new ResponseParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);
        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Pages a circle's timeline; page_size is sent as empty text.
     */
    public EntityFeed listCircleTimeLine(String id, String marker){
        final String url = apiBaseUrl + "circle/list_time_line";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("circle_id", id));
        args.add(new BasicNameValuePair("marker",marker));
        args.add(new BasicNameValuePair("page_size",""));

        EntityFeed response = new EntityFeed();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches one follow-apply record.
     */
    public CircleInfoResponse getApplyFollowRecord(String id){
        final String url = apiBaseUrl + "circle/detail_apply_follow_record";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        CircleInfoResponse response = new CircleInfoResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Agrees to a follow request by id.
     */
    public ResponseParser agreeCircleFollow(String id){
        final String url = apiBaseUrl + "circle/agree_follow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        ResponseParser response = new ResponseParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Refuses a follow request by id.
     */
    public ResponseParser refuseCircleFollow(String id){
        final String url = apiBaseUrl + "circle/refuse_follow";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        ResponseParser response = new ResponseParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * 查看某次作业的某个小组的成员
     */
    public StudentScoreResponse viewHomeworkTeamMember(HomeWorkBean homework, String clientid){
        // homework.team must be non-null, since its teamId is read; the given user id is sent as
        // user_id.
        final String url = apiBaseUrl + "homework_team/view_member";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("homework_id", homework.homeWorkId));
        args.add(new BasicNameValuePair("team_id", homework.team.teamId));
        args.add(new BasicNameValuePair("user_id",clientid));

        StudentScoreResponse response = new StudentScoreResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Searches schools by text alone, with no province pair, unlike the two-argument overload.
     */
    public DepartmentListParser searchSchools(String searchText){
        final String url = apiBaseUrl + "school";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("search_text", searchText));
        DepartmentListParser response = new DepartmentListParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches a circle's base info.
     */
    public CircleDetailResponse getCircleBaseInfo(String id){
        final String url = apiBaseUrl + "circle/get_base_info";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id", id));

        CircleDetailResponse response = new CircleDetailResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Revokes an em group message; group id, uuid, send time and message id map to em_group_id,
     * msg_mi_uuid, msg_send_time and revoke_msg_id.
     */
    public ResponseParser revokeEasemobMsg(String groupid, String mb_uuid, String sended_time, String msg_id){
        final String url = apiBaseUrl + "easemob_msg/revoke_msg";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("em_group_id", groupid));
        args.add(new BasicNameValuePair("msg_mi_uuid", mb_uuid));
        args.add(new BasicNameValuePair("msg_send_time", sended_time));
        args.add(new BasicNameValuePair("revoke_msg_id", msg_id));

        ResponseParser response = new ResponseParser();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request, response);
        return response;
    }

    /**
     * Starts cloud tags for an interaction and returns the parsed keywords.
     */
    public KeywordResponse startCloudTags(String id){
        final String url = apiBaseUrl + "interaction/start_cloud_tags";
        ArrayList<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("id",id));
        KeywordResponse response = new KeywordResponse();
        ArrayList<BasicNameValuePair> headers = buildSignedHeaders(url,args);

        HttpRequest request = HttpRequest.post(url,args,headers);
        requester.send(request,response);
        return response;
    }

    /**
     * Fetches the cloud tags of an interaction.
     */
    public KeywordListParser getCloudTags(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        KeywordListParser bean = new KeywordListParser();
        String url = apiBaseUrl +
                "interaction/get_cloud_tags";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Asks whether cloud tag info may be used for an interaction.
     */
    public AuthStatus getCloudTagInfo(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        AuthStatus bean = new AuthStatus();
        String url = apiBaseUrl + "interaction/use_cloud_tag_info";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Saves tags from one json_content string.
     */
    public ResponseParser saveTags(String jsonContent) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("json_content", jsonContent));
        ResponseParser bean = new ResponseParser();
        String url = apiBaseUrl + "interaction/save_tags";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Fetches file content with dpr into a new CourseResourceBean.
     */
    public CourseResourceBean requestFileContent(String fileId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("file_id", fileId));
        params.add(new BasicNameValuePair("dpr", dpr));
        CourseResourceBean bean = new CourseResourceBean();
        String url = apiBaseUrl + "ccfile/request_file_content";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Saves the base info fields of the given UserInfo.
     */
    public ResponseParser saveBaseInfo(UserInfo bean) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("school_id", bean.schoolId));
        params.add(new BasicNameValuePair("department_name", bean.departmentName));
        params.add(new BasicNameValuePair("full_name", bean.fullName));
        params.add(new BasicNameValuePair("user_type", bean.userType));
        params.add(new BasicNameValuePair("student_no", bean.studentNo));
        ResponseParser parser = new ResponseParser();
        String url = apiBaseUrl + "user/save_base_info";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), parser);
        return parser;
    }

    /**
     * Resets the submit records of users in a quiz.
     */
    public ResponseParser resetSubmitRecord(String id, String userIds) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        params.add(new BasicNameValuePair("user_ids", userIds));
        ResponseParser bean = new ResponseParser();
        String url = apiBaseUrl + "act_quiz/reset_submit_record";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Asks whether this is the first submission of a quiz.
     */
    public FirstSubmitResponse isFirstSubmit(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        FirstSubmitResponse bean = new FirstSubmitResponse();
        String url = apiBaseUrl + "act_quiz/is_first_submit";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Marks entry into a quiz.
     */
    public ResponseParser startEnter(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        ResponseParser bean = new ResponseParser();
        String url = apiBaseUrl + "act_quiz/start_enter";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Fetches how many submissions a user has left.
     */
    public SubmitCountResponse getUserSubmitCountLeft(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        SubmitCountResponse bean = new SubmitCountResponse();
        String url = apiBaseUrl +
                "act_quiz/get_user_submit_count_left";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Fetches the score sections of a quiz.
     */
    public GroupStatsResponse getScoreSection(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        GroupStatsResponse bean = new GroupStatsResponse();
        String url = apiBaseUrl +
                "act_quiz/get_score_section";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    public QuestionOptionsResponse getTopicResultHtml(String id, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        // user_id is sent only when non-empty, so the one-argument overload below asks without a
        // user.
        if(!TextUtils.isEmpty(userId)) params.add(new BasicNameValuePair("user_id", userId));
        QuestionOptionsResponse bean = new QuestionOptionsResponse();
        String url = apiBaseUrl +
                "act_quiz/get_topic_result_html";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Passes null on, so no user_id is sent.
     */
    public QuestionOptionsResponse getTopicResultHtml(String id) {
        return getTopicResultHtml(id, null);
    }

    /**
     * Fetches the topic text of a quiz.
     */
    public QuestionOptionsResponse getTopicHtml(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        QuestionOptionsResponse bean = new QuestionOptionsResponse();
        String url = apiBaseUrl +
                "act_quiz/get_topic_html";
        requester.send(HttpRequest.post(url, params, buildSignedHeaders(url, params)), bean);
        return bean;
    }

    /**
     * Lists the basic topics of a quiz.
     */
    public QuestionListResponse getTopicBasicList(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        String url = apiBaseUrl +
                "act_quiz/get_topic_basic_list";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        QuestionListResponse response = new QuestionListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches member results for a topic.
     */
    public AttendanceResponse getMemberResult(String topicId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("topic_id", topicId));
        String url = apiBaseUrl +
                "act_quiz/get_member_result";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        AttendanceResponse response = new AttendanceResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches the billboard of a quiz.
     */
    public ExamRankingResponse getBillboardList(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        String url = apiBaseUrl +
                "act_quiz/get_billboard_list";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ExamRankingResponse response = new ExamRankingResponse();
        requester.send(request, response);
        return response;
    }

    public ExamDetailResponse getResult(String id, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        // user_id is sent only when non-empty; the overload below passes null.
        if(!TextUtils.isEmpty(userId))params.add(new BasicNameValuePair("user_id", userId));
        String url = apiBaseUrl +
                "act_quiz/get_result";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ExamDetailResponse response = new ExamDetailResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Asks for the result without a user.
     */
    public ExamDetailResponse getResult(String id) {
        return getResult(id, null);
    }

    /**
     * Fetches interaction base info for a type.
     */
    public ActivityResponse getInteractionBaseInfo(String interactionId, String type) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("interaction_id", interactionId));
        params.add(new BasicNameValuePair("type", type));
        String url = apiBaseUrl +
                "interaction/baseinfo";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ActivityResponse response = new ActivityResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Hands in a quiz from one json_content string and returns the parsed score.
     */
    public ScoreResponse handInQuiz(String jsonContent) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("json_content", jsonContent));
        String url = apiBaseUrl + "act_quiz/hand_in";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ScoreResponse response = new ScoreResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Counts results not yet appraised for a homework.
     */
    public NotAppraiseResponse getNotAppraiseInCount(String homeworkId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        String url = apiBaseUrl +
                "homework/not_appraise_in_count";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        NotAppraiseResponse response = new NotAppraiseResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Removes a private chat by id.
     */
    public ResponseParser removePrivateChat(String id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("id", id));
        String url = apiBaseUrl +
                "private_chat/remove_private_chat";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Creates a private chat with a user in a clazz course and returns the parsed em group.
     */
    public EmGroupParser createPrivateChat(String ccId, String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("user_id", userId));
        String url = apiBaseUrl +
                "private_chat/create_private_chat";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        EmGroupParser response = new EmGroupParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Sends one notice to a list of clazz courses.
     */
    public ResponseParser sendCcNotice(String ccIds, String content) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_ids", ccIds));
        params.add(new BasicNameValuePair("content", content));
        ResponseParser response = new ResponseParser();
        String url = apiBaseUrl +
                "ccmsg/send_cc_notice";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, response);
        return response;
    }

    public ChatMessageParser listCcMsg(String ccId, String marker) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        // An empty or null marker is sent as "0".
        String markerTmp = TextUtils.isEmpty(marker) ? "0" : marker;
        params.add(new BasicNameValuePair("marker", markerTmp));
        String url = apiBaseUrl +
                "ccmsg/list_cc_msg";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ChatMessageParser response = new ChatMessageParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Pages notices; the marker is sent as given, even when null or empty.
     */
    public NoticeListParser listCcNotice(String ccId, String marker) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("marker", marker));
        String url = apiBaseUrl + "ccmsg/list_cc_notice";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        NoticeListParser response = new NoticeListParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Marks one notice as read.
     */
    public ResponseParser markNoticeRead(String noticeId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("notice_id", noticeId));
        String url = apiBaseUrl + "ccmsg/mark_notice_read";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches the last message of a clazz course.
     */
    public CcNoticeParser getLastMsg(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String url = apiBaseUrl + "ccmsg/get_last_msg";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        CcNoticeParser response = new CcNoticeParser();
        requester.send(request, response);
        return response;
    }

    public ResponseParser listUnread(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String url = apiBaseUrl + "ccmsg/list_unread";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        int timeout = 10 * 1000;
        // Uses the timeout variant of send with 10 * 1000.
        requester.sendWithTimeout(request, response, timeout);
        return response;
    }

    /**
     * Lists private chats in a clazz course.
     */
    public PrivateChatListResponse listPrivateChat(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        String url = apiBaseUrl +
                "private_chat/list_private_chat";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        PrivateChatListResponse response = new PrivateChatListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches who has viewed a notice.
     */
    public ViewStatusResponse getNoticeViewInfo(String noticeId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("notice_id", noticeId));
        String url = apiBaseUrl +
                "ccmsg/get_notice_view_info";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ViewStatusResponse response = new ViewStatusResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Empty list, so the signature takes the three-part form.
     */
    public ResponseParser getEmGroupIds() {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        String url = apiBaseUrl + "user/get_em_group_ids";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Lists a user's medals with dpr.
     */
    public ArticleListResponse listMedal(String userId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("dpr", dpr));
        String url = apiBaseUrl + "user/list_medal";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        ArticleListResponse response = new ArticleListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Lists basic members; keyword and include_creater are each sent only when non-empty.
     */
    public ContactListResponse listBasicMember(String clazzCourseId, String keyword,
              String includeCreater) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        if(!TextUtils.isEmpty(keyword)) params.add(new BasicNameValuePair("keyword", keyword));
        if(!TextUtils.isEmpty(includeCreater)) params.add(
                new BasicNameValuePair("include_creater", includeCreater));
        ContactListResponse beans = new ContactListResponse();
        String url = apiBaseUrl +
                "member/list_basic_member";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, beans);
        return beans;
    }

    /**
     * Asks whether a private chat group has history.
     */
    public SwitchResponse hasHistory(String chatGroupId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("chat_group_id", chatGroupId));
        SwitchResponse response = new SwitchResponse();
        String url = apiBaseUrl +
                "private_chat/has_history";
        HttpRequest request = HttpRequest.post(url, params, buildSignedHeaders(url, params));
        requester.send(request, response);
        return response;
    }

    private static final String SAVE_CLAZZ_COURSE_URL = apiBaseUrl + "clazzcourse/save";
    
    /** ----------------------------课程中撤回消息----------------------------- */
    public ResponseParser revokePrivateMessage(String emGroupId, String msgId, String ts, String uuid) {
        // Revokes a private message; same pairs as revokeEasemobMsg but posted to the private chat
        // endpoint.
        ResponseParser response;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("em_group_id", emGroupId));
        params.add(new BasicNameValuePair("revoke_msg_id", msgId));
        params.add(new BasicNameValuePair("msg_send_time", ts));
        params.add(new BasicNameValuePair("msg_mi_uuid", uuid));
        response = new ResponseParser();
        HttpRequest request = HttpRequest.post(apiBaseUrl + "private_chat/revoke_msg", params,
                buildSignedHeaders(apiBaseUrl + "private_chat/revoke_msg", params));
        requester.send(request, response);
        return response;
    }
    /** ----------------------------查询个人历史消息----------------------------- */
    public QaHistoryResponse listPrivateHistory(String emGroupId, String readTs, int count) {
        // Pages private chat history; the parser is built with null, unlike getQaHistory.
        QaHistoryResponse response;
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("em_group_id", emGroupId));
        params.add(new BasicNameValuePair("query_ts", readTs));
        params.add(new BasicNameValuePair("page_size", count+""));
        response = new QaHistoryResponse(null);
        HttpRequest request = HttpRequest.post(apiBaseUrl + "private_chat/list_history", params,
                buildSignedHeaders(apiBaseUrl + "private_chat/list_history", params));
        requester.send(request, response);
        return response;
    }
    
    /**
     * Sets a user's role in a clazz course; the role goes as decimal text.
     */
    public ResponseParser setRole(String ccId, String userId, int roleId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("user_id", userId));
        params.add(new BasicNameValuePair("role_id", String.valueOf(roleId)));

        ResponseParser response = new ResponseParser();
        HttpRequest request = HttpRequest.post(apiBaseUrl + "clazzcourse/set_role", params,
                buildSignedHeaders(apiBaseUrl + "clazzcourse/set_role", params));
        requester.send(request, response);
        return response;
    }

    /**
     * ----------------------------保存固定分组----------------------------
     * @param jsonContent
     */
    public PlanIdParser saveTeamPlan(String jsonContent) {
        // Saves a fixed team plan from json_content and returns the parsed plan id.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content", jsonContent));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "fixed_team/save_plan", params,
                buildSignedHeaders(apiBaseUrl + "fixed_team/save_plan", params));
        PlanIdParser planid = new PlanIdParser();
        requester.send(request, planid);
        return planid;
    }

    /**
     * ----------------------------删除固定分组----------------------------
     * @param planId
     */
    public ResponseParser deleteTeamPlan(String planId) {
        // Deletes a fixed team plan by id.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plan_id", planId));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "fixed_team/delete_plan", params,
                buildSignedHeaders(apiBaseUrl + "fixed_team/delete_plan", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * ----------------------------根据固定分组创建分组----------------------------
     */
    public PlanIdParser createTeamFromPlan(String planId) {
        // Creates teams from a fixed plan and returns the parsed plan id.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plan_id", planId));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "fixed_team/create_from_plan", params,
                buildSignedHeaders(apiBaseUrl + "fixed_team/create_from_plan", params));
        PlanIdParser planid = new PlanIdParser();
        requester.send(request, planid);
        return planid;
    }

    /**
     * ----------------------------固定分组列表----------------------------
     */
    public TeamPlanListResponse listTeamPlans(String ccId) {
        // Lists the fixed team plans of a clazz course.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "fixed_team/list_plan", params,
                buildSignedHeaders(apiBaseUrl + "fixed_team/list_plan", params));
        TeamPlanListResponse response = new TeamPlanListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches plan detail with the teacher flag set to true.
     */
    public TeamsResponse getTeamPlanDetailDefault(String plan_id) {
        return getTeamPlanDetail(plan_id, true);
    }

    /**
     * ----------------------------固定分组详情----------------------------
     * @param plan_id
     */
    public TeamsResponse getTeamPlanDetail(String plan_id, boolean isteacher) {
        // Fetches plan detail with dpr; isteacher only configures the parser and is not sent.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("plan_id", plan_id));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "fixed_team/get_plan_detail", params,
                buildSignedHeaders(apiBaseUrl + "fixed_team/get_plan_detail", params));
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
        // Lists basic members; the keyword is sent only when non-empty.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("clazz_course_id", clazzCourseId));
        if (!TextUtils.isEmpty(keyword)) {
            params.add(new BasicNameValuePair("keyword", keyword));
        }
        HttpRequest request = HttpRequest.post(apiBaseUrl + "member/list_basic_member", params,
                buildSignedHeaders(apiBaseUrl + "member/list_basic_member", params));
        MemberListParser bean = new MemberListParser();
        requester.send(request, bean);
        return bean;
    }

    /**
     * ----------------------------查询基本成员----------------------------
     * @param clazzCourseId
     */
    public MemberListParser listBasicMembers2(String clazzCourseId) {
        // Passes null on, so no keyword is sent.
        return searchBasicMembers(clazzCourseId, null);
    }

    /****
     * 查询角色接口
     * 
     * @param ccId 班级课程id
     */
    public ResponseParser listUserRoles(String ccId) {
        // Lists the current user's roles in a clazz course.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "user/get_user_roles", params,
                buildSignedHeaders(apiBaseUrl + "user/get_user_roles", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /** ----------------------------分组老师踢人接口-----------------------------*/
    public ResponseParser removeHomeworkTeamMembers(String homeworkId, String userIds) {
        // Removes users from a homework's teams.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("homework_id", homeworkId));
        params.add(new BasicNameValuePair("user_ids", userIds));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "homework_team/remove_member", params,
                buildSignedHeaders(apiBaseUrl + "homework_team/remove_member", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /** ----------------------------随机成员列表-----------------------------*/
    public MemberAvatarListResponse listRandomMembers(String groupId) {
        // Lists random members with dpr; groupId goes as cc_id.
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", groupId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "cr_perform/list_random_member", params,
                buildSignedHeaders(apiBaseUrl + "cr_perform/list_random_member", params));
        MemberAvatarListResponse response = new MemberAvatarListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Lists a user's roles in a clazz course with include_his fixed to Y.
     */
    public RowCountResponse listRoleInCc(String string, String user_id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", string));
        params.add(new BasicNameValuePair("user_id", user_id));
        params.add(new BasicNameValuePair("include_his","Y"));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "member/list_role_in_cc", params,
                buildSignedHeaders(apiBaseUrl + "member/list_role_in_cc", params));
        RowCountResponse response = new RowCountResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Saves a bean pack; the bean's title goes as cc_id, prizeCount as bean, remainCount as
     * piece_count and startTime as content.
     */
    public IconSummary saveBeanPack(LuckyActivity bean) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", bean.title));
        params.add(new BasicNameValuePair("type", bean.type));
        params.add(new BasicNameValuePair("bean", String.valueOf(bean.prizeCount)));
        params.add(new BasicNameValuePair("piece_count", String.valueOf(bean.remainCount)));
        params.add(new BasicNameValuePair("content", bean.startTime));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "bean_pack/save", params,
                buildSignedHeaders(apiBaseUrl + "bean_pack/save", params));
        IconSummary summary = new IconSummary();
        requester.send(request, summary);
        return summary;
    }

    /**
     * Pages sent gifts 50 at a time; id is the marker.
     */
    public ReplyListResponse listUserSentGifts(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("marker", String.valueOf(id)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(50)));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/list_user_send", params,
                buildSignedHeaders(apiBaseUrl + "gift/list_user_send", params));
        ReplyListResponse response = new ReplyListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches a bean pack by id.
     */
    public ResultParser getBeanPack(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", String.valueOf(id)));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "bean_pack/get_bean_pack", params,
                buildSignedHeaders(apiBaseUrl + "bean_pack/get_bean_pack", params));
        ResultParser resultParser = new ResultParser();
        requester.send(request, resultParser);
        return resultParser;
    }

    /**
     * Pages received gifts 50 at a time; source id and type are added only for a non-empty ccId.
     */
    public NotificationListResponse listReceivedGifts(int id, String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("marker", String.valueOf(id)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(50)));
        params.add(new BasicNameValuePair("dpr", dpr));
        if (!TextUtils.isEmpty(ccId)) {
            params.add(new BasicNameValuePair("source_id", ccId));
            params.add(new BasicNameValuePair("source_type", "CC"));
        }
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/received", params,
                buildSignedHeaders(apiBaseUrl + "gift/received", params));
        NotificationListResponse result = new NotificationListResponse();
        requester.send(request, result);
        return result;
    }

    /**
     * Fetches the gift summary with dpr.
     */
    public RankDetailResponse getGiftSummary() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/summary", params,
                buildSignedHeaders(apiBaseUrl + "gift/summary", params));
        RankDetailResponse summary = new RankDetailResponse();
        requester.send(request, summary);
        return summary;
    }

    /**
     * Fetches a bean pack record; id goes as receive_id.
     */
    public TaskPackResponse getBeanPackRecord(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("receive_id", String.valueOf(id)));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "bean_pack/get_record", params,
                buildSignedHeaders(apiBaseUrl + "bean_pack/get_record", params));
        TaskPackResponse taskPackResponse = new TaskPackResponse();
        requester.send(request, taskPackResponse);
        return taskPackResponse;
    }

    /**
     * Fetches a gift's detail; id goes as receive_id.
     */
    public MessageDetailResponse getGiftDetail(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("receive_id", String.valueOf(id)));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/detail", params,
                buildSignedHeaders(apiBaseUrl + "gift/detail", params));
        MessageDetailResponse detailResponse = new MessageDetailResponse();
        requester.send(request, detailResponse);
        return detailResponse;
    }

    /**
     * Fetches a bean pack's detail; id goes as receive_id, without dpr.
     */
    public TaskDetailResponse getBeanPackDetail(int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("receive_id", String.valueOf(id)));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "bean_pack/detail", params,
                buildSignedHeaders(apiBaseUrl + "bean_pack/detail", params));
        TaskDetailResponse taskDetailResponse = new TaskDetailResponse();
        requester.send(request, taskDetailResponse);
        return taskDetailResponse;
    }

    /**
     * Signed GET with no parameters; hasNewInCc posts the same endpoint with source pairs instead.
     */
    public GiftFlagResponse hasNew() {
        HttpRequest request = HttpRequest.get(apiBaseUrl + "user/has_new", null,
                buildSignedHeaders(apiBaseUrl + "user/has_new", null));
        GiftFlagResponse response = new GiftFlagResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Asks the has_new endpoint scoped to one clazz course, with the source type fixed to CC.
     */
    public GiftFlagResponse hasNewInCc(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("source_id", ccId));
        params.add(new BasicNameValuePair("source_type", "CC"));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "user/has_new", params,
                buildSignedHeaders(apiBaseUrl + "user/has_new", params));
        GiftFlagResponse response = new GiftFlagResponse();
        requester.send(request, response);
        return response;
    }

    public RankListResponse getCcGiftRanking(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/get_cc_gift_ranking", params,
                buildSignedHeaders(apiBaseUrl + "gift/get_cc_gift_ranking", params));
        RankListResponse response = new RankListResponse();
        // Uses the timeout variant of send with 8000.
        requester.sendWithTimeout(request, response, 8000);
        return response;
    }

    /**
     * Lists gifts with dpr.
     */
    public ProductListResponse listGifts() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/list_gift", params,
                buildSignedHeaders(apiBaseUrl + "gift/list_gift", params));
        ProductListResponse response = new ProductListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Fetches the user's gift ranking in a clazz course.
     */
    public UserRankResponse getUserRankingInCc(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("dpr", dpr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/get_user_ranking_in_cc", params,
                buildSignedHeaders(apiBaseUrl + "gift/get_user_ranking_in_cc", params));
        UserRankResponse response = new UserRankResponse();
        requester.send(request, response);
        return response;
    }
    
    /**
     * Lists members' received gift types with dpr.
     */
    public DetailsResult listMemberReceivedTypes(String ccId) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cc_id", ccId));
        params.add(new BasicNameValuePair("dpr", dpr));  
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/list_member_received_type", params,
                buildSignedHeaders(apiBaseUrl + "gift/list_member_received_type", params));
        DetailsResult response = new DetailsResult();
        requester.send(request, response);
        return response;
    }

    /**
     * Sends type as marker and id as page_size.
     */
    public MessageListResponse listReceivedGiftDetails(int type, int id) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("marker", String.valueOf(type)));
        params.add(new BasicNameValuePair("page_size", String.valueOf(id)));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/detail_received", params,
                buildSignedHeaders(apiBaseUrl + "gift/detail_received", params));
        MessageListResponse response = new MessageListResponse();
        requester.send(request, response);
        return response;
    }
    
    /**
     * Lists cards with dpr.
     */
    public ProductListResponse listCards() {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("dpr", dpr)); 
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/list_card", params,
                buildSignedHeaders(apiBaseUrl + "gift/list_card", params));
        ProductListResponse response = new ProductListResponse();
        requester.send(request, response);
        return response;
    }

    /**
     * Sends a gift. The bean's schoolName goes as reply_id, remark as entity_type, id as
     * entity_id, price as to_source_type and validity as to_source_id; teacherName becomes content
     * and the reply_id argument becomes attachment_id, each only when non-empty.
     */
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
        HttpRequest request = HttpRequest.post(apiBaseUrl + "gift/send_gift", params,
                buildSignedHeaders(apiBaseUrl + "gift/send_gift", params));
        SummaryParser response = new SummaryParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Changes group order from one json_content string.
     */
    public ResponseParser changeGroupOrder(String info_arr) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content",info_arr));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "cc_group/change_order", params,
                buildSignedHeaders(apiBaseUrl + "cc_group/change_order", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }

    /**
     * Changes file order from one json_content string.
     */
    public ResponseParser changeFileOrder(String json_content) {
        ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("json_content",json_content));
        HttpRequest request = HttpRequest.post(apiBaseUrl + "ccfile/change_order", params,
                buildSignedHeaders(apiBaseUrl + "ccfile/change_order", params));
        ResponseParser response = new ResponseParser();
        requester.send(request, response);
        return response;
    }
}
