package app.api;

public class ApiClient {
    private static final String CLIENT_NAME = "MTClient";

    private static final String apiBaseUrl = "http://api.classroom.example/mssvc/index.php/";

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

    public static final String API_HOST = "api.classroom.example";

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

    public static final String WEB_URL = "http://www.classroom.example/web";

    private static final String checkinDeleteRecordUrl = apiBaseUrl + "checkin/delete_record";

    // outside index.php
    private static final String androidVersionUrl = "http://api.classroom.example/mssvc/ver-android-teach.php";

    private static final String checkinSocketUrl = "http://checkin.classroom.example:19527/checkin";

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


    public static final String CHECKIN_HOST = "checkin.classroom.example";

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

    public static final String CHECKIN_BASE_URL = "http://checkin.classroom.example";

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

}
