/*
 * Holds the app's shared string constants in one interface, so every value is implicitly public,
 * static and final, and any class that implements the interface can use the names unqualified. The
 * values fall into families by prefix: dotted "com.galsavio.mosoteach." strings, a few
 * "com.galsavio.mosobooks." strings, "teach.homework." strings, short "action." strings, and bare
 * camelCase or snake_case words. Each value is a compile-time constant, so Java copies its text
 * into every class that reads it. After changing a value, every such class must be recompiled, or
 * it keeps the old text.
 */
package com.galsavio.base;

/**
 * Only fields are declared here, and the repeated public static final modifiers add nothing to
 * what an interface field already is. Matching always happens on the string text. Two fields with
 * equal text therefore cannot be told apart by whatever reads them, and renaming a field without
 * touching its text changes nothing at run time.
 */
public interface AppConstants {

    /**
     * The first block uses the full "com.galsavio.mosoteach." prefix. Values that keep this prefix
     * cannot coincide with the short bare words further down.
     */
    public static final String upgradeProgress = "com.galsavio.mosoteach.upgrade.progress";
    public static final String fileLengthAction = "com.galsavio.mosoteach.file.length";
    
    public static final String insufficientMemoryAction = "com.galsavio.mosoteach.insufficientMemory";
    
    public static final String upgradeCompleteAction = "com.galsavio.mosoteach.upgrade.complete";
    
    /**
     * The zip values build on each other: "com.galsavio.mosoteach.zip" is the stem, and the finish
     * and cancel values add one more segment to it. The two unzip values use a separate "unzip"
     * stem. Code that compares whole strings treats all five as unrelated.
     */
    public static final String zipAction = "com.galsavio.mosoteach.zip";
    
    public static final String zipFinishAction = "com.galsavio.mosoteach.zip.finish";
    
    public static final String unzipFinishAction = "com.galsavio.mosoteach.unzip.finish";
    
    public static final String unzipErrorAction = "com.galsavio.mosoteach.unzip.error";
    
    public static final String zipCancelAction = "com.galsavio.mosoteach.zip.cancel";
    
    public static final String giftAction = "com.galsavio.mosoteach.gift";
    
    /**
     * Unlike giftAction just above, this value is not built on the mosoteach prefix. It joins the
     * short "action." family shared with clazzClosedAction, userLeaveAction,
     * userProfileCompletedAction and the three action-named fields at the end.
     */
    public static final String giftCloseAction = "action.gift.close";
    /**
     * 关闭班级的广播
     */
    public static final String clazzClosedAction = "action.clazz.closed";
    /**
     * 离开/移除班级广播
     */
    public static final String userLeaveAction = "action.user.leave";
    
    public static final String userProfileCompletedAction = "action.user.profile.completed";
    
    /**
     * From here the values are mostly bare words such as "userbean" and "userId". The text is not
     * always the field name minus "Key": "userbean" is all lower case. Take the text from the
     * field rather than retyping the word.
     */
    public static final String userBeanKey = "userbean";
    
    public static final String userIdKey = "userId";
    
    public static final String rankKey = "rank";
    
    public static final String clazzNameKey = "clazzName";
    
    public static final String expValueKey = "expValue";
    
    public static final String personalLevelKey = "personalLevel";
    
    /**
     * The value is snake_case ("obtain_score") even though the field is camelCase, and both sides
     * must use exactly this text.
     */
    public static final String obtainScoreKey = "obtain_score";
    
    public static final String ccResourceBeanKey = "CCResourceBean";
    
    public static final String ccResIdKey = "ccResId";
    
    public static final String bookIdKey = "bookId";
    
    /**
     * "groupId" is also the value of postGroupIdKey further down. A value stored under one is
     * found under the other, and storing both in the same keyed map keeps only the later one.
     */
    public static final String groupIdKey = "groupId";
    
    public static final String groupNameKey = "groupName";
    
    public static final String ccFileProgressAction = "com.galsavio.mosoteach.ccFileProgress";
    
    /**
     * logoutAction and loginAction are the bare words "logout" and "login" with no prefix, unlike
     * the dotted login-succeed and logout-succeed values near the end of the file.
     */
    public static final String logoutAction = "logout";
    /**
     * 登录
     */
    public static final String loginAction = "login";
    
    public static final String accountKey = "account";
    
    public static final String passwordKey = "password";
    
    public static final String whichKey = "which";
    
    public static final String activityRestartAction = "activity_restart";
    
    public static final String localPathKey = "localPath";
    
    public static final String countKey = "count";
    
    public static final String socketMsgAction = "socket.msg";
    
    public static final String isCreatorKey = "isCreator";
    
    public static final String openKey = "open";
    
    public static final String ccIsOpenKey = "cc_is_open";
    
    /**
     * The stored text is "creater_id", spelled differently from the field name. Anything that
     * reads or writes this entry must use this exact text, so change it only together with every
     * other side.
     */
    public static final String creatorIdKey = "creater_id";

    public static final String imgFileNameKey = "imgFileName";

    public static final String audioFileNameKey = "audioFileName";

    public static final String extNameKey = "extName";

    public static final String mimeTypeKey = "mimeType";

    public static final String titleKey = "title";

    public static final String remoteUrlKey = "remoteUrl";
    
    public static final String chapterIdKey = "chapterId";
    
    public static final String sectionIdKey = "sectionId";
    
    public static final String mediaFileUrlKey = "mediaFileUrl";
    
    public static final String needDownloadKey = "needDownload";
    
    public static final String recordKey = "record";
    
    public static final String hasChangedKey = "has_changed";
    
    public static final String watchChangeKey = "watch_change";
    
    public static final String textKey = "text";
    
    public static final String maxSizeKey = "maxSize";
    
    public static final String minSizeKey = "minSize";
    
    /**
     * ifNeedFlashingKey, emNeedBroadcastKey and several keys below use snake_case text, while
     * neighbours such as interactionIdKey use camelCase. Each value's casing must be kept as
     * written, because string comparison is case-sensitive.
     */
    public static final String ifNeedFlashingKey = "if_need_flashing";
    
    public static final String interactionKey = "interaction";
    
    public static final String interactionIdKey = "interactionId";
    
    public static final String emNeedBroadcastKey = "em_need_broadcast";

    public static final String editObjKey = "editObj";

    public static final String objectKey = "object";

    public static final String actionKey = "action";

    public static final String modeKey = "mode";

    public static final String fileIdKey = "fileId";

    public static final String positionKey = "position";

    public static final String md5Key = "md5";

    public static final String fileLengthKey = "fileLength";

    public static final String clazzCourseKey = "clazzCourse";

    /**
     * These Action-named fields hold full mosoteach-prefixed strings even though they sit among
     * plain keys. The suffix of a field name is therefore no guide to which family its value
     * belongs to.
     */
    public static final String clazzCourseIdAction = "com.galsavio.mosoteach.clazzCourseId";

    public static final String courseIdAction = "com.galsavio.mosoteach.courseId";

    public static final String courseNameAction = "com.galsavio.mosoteach.courseName";

    public static final String fromWhereAction = "com.galsavio.mosoteach.fromwhere";

    public static final String idsAction = "com.galsavio.mosoteach.ids";

    public static final String numberAction = "com.galsavio.mosoteach.number";

    public static final String topicPositionAction = "com.galsavio.mosoteach.topicPosition";

    public static final String optionPositionAction = "com.galsavio.mosoteach.optionPosition";

    /**
     * typeKey and deleteAction are bare words. "delete" carries an Action suffix but has no
     * prefix, so it has the form of the short keys rather than of the dotted values.
     */
    public static final String typeKey = "type";

    public static final String deleteAction = "delete";

    public static final String ccFileFinishAction = "com.galsavio.mosoteach.ccFileFinish";

    public static final String fromUsernameKey = "from_username";

    public static final String fromAvatarKey = "from_avatar";
    
    /**
     * These two are the only upper-case values in the file, so a lookup with "em_user_id" or any
     * other casing does not match them.
     */
    public static final String emLastMessageIdKey = "EM_EXT_LAST_MESSAGE_ID";
    
    public static final String emUserIdKey = "EM_USER_ID";
    
    public static final String miUuidKey = "mi_uuid";
    
    public static final String selectionStateKey = "selection_state";
    
    public static final String emLikeCountKey = "em_like_count";
    
    public static final String emLikeScoreKey = "em_like_score";
    
    public static final String qaTextChangeColorKey = "qa_text_if_change_color";
    
    public static final String picUriForSendKey = "pic_uri_for_send";
    
    public static final String emGroupIdKey = "emGroupId";
    
    public static final String resGroupKey = "res_group"; 
    
    public static final String resChildsKey = "res_childs"; 
    
    public static final String selectMoreImageKey = "selectMoreImage";
    
    public static final String homeworkKey = "homework";
    
    /**
     * The "teach.homework." family starts here and continues after thumbnailPathKey.
     * teachDataNullAction below drops the homework segment, so a test for the "teach.homework."
     * prefix would not include it.
     */
    public static final String homeworkDetailsAction = "teach.homework.details";
    
    public static final String homeworkAttachmentsAction = "teach.homework.attachments";
    
    public static final String homeworkGroupTypeAction = "teach.homework.group.type";
    
    public static final String homeworkGroupDivideAction = "teach.homework.group.divide";
    
    public static final String homeworkGroupCountAction = "teach.homework.group.count";
    
    public static final String homeworkGroupMemberCountAction = "teach.homework.group.member.count";
    
    public static final String teachDataNullAction = "teach.data.null";
    
    public static final String homeworkDataListAction = "teach.homework.data.list";
    
    /**
     * The text is "eidt_record", which differs from the field name. Code on every side must use
     * this constant or exactly the same text.
     */
    public static final String editRecordKey = "eidt_record";
    
    public static final String homeworkIdKey = "homework_id";
    
    public static final String teamIdKey = "team_id";
    
    public static final String resourceFragmentKey = "resourceFragment";
    
    public static final String fileUrlKey = "fileUrl";
    
    public static final  String schoolIdKey= "school_id";
    
    public static final String departmentNameKey = "department_name";
    
    /**
     * 点名id
     */
    public static final String checkinIdAction = "com.galsavio.mosoteach.checkin_Id";
    /**
     * 点名的老师名字
     */
    public static final String checkinTeacherNameAction = "com.galsavio.mosoteach.checkin_teachername";
    /**
     * 点名的points
     */
    public static final String checkinPointsAction = "com.galsavio.mosoteach.checkin_points";
    /**
     * 点名方式
     */
    public static final String checkinTypeAction = "com.galsavio.mosoteach.checkin_type";
    /**
     * 点名剩余时间
     */
    public static final String checkinRestTimeAction = "com.galsavio.mosoteach.checkin_rest_time";
    /**
     * 点名bean
     */
    public static final String checkinDetailBeanAction = "com.galsavio.mosoteach.checkin_detail_bean";
    /**
     * 点名 老师改变了方式
     */
    public static final String checkinTeacherSetTypeAction = "com.galsavio.mosoteach.checkin_teacher_settype";
    
    public static final String notificationAction = "com.galsavio.mosoteach.notification";
    
    public static final String editKey = "edit";
    
    /**
     * planIdKey and titleListKey contain dots like the dotted Action values, yet they are short
     * keys. A dot in the text does not by itself mark an Action value.
     */
    public static final String planIdKey = "plan.id";
    
    public static final String succeedKey = "succeed";
    
    public static final String roleKey = "role";
    
    public static final String roleIdKey = "role_id";
    
    public static final String syncKey = "sync";
    
    public static final String sameKey = "same";
    
    public static final String screenshotKey = "screenshot";
    
    public static final String titleListKey = "title.list";
    
    public static final String speedAction = "com.galsavio.mosoteach.speed";
    
    public static final String operateIdAction = "com.galsavio.mosoteach.operate.id";
    
    public static final String itemNewFriendsKey = "item_new_friends";
    
    public static final String itemGroupsKey = "item_groups";
    
    public static final String isVoiceCallKey = "is_voice_call";
    
    public static final String ccFileFailAction = "com.galsavio.mosoteach.ccFileFail";
    
    public static final String circleIdKey = "circleId";
    
    public static final String shareHwKey = "shareHw";
    
    public static final String shareCircleKey = "share_circle";
    
    public static final String postIdKey = "post_id";
    
    public static final String miPostKey = "miPost";
    
    public static final String miPostCommentKey = "miPostComment";
    
    public static final String miPostEmptyCommentKey = "miPostEmptyComment";
    
    public static final String commentBeanKey = "commentBean";
    
    /**
     * Same text as groupIdKey ("groupId"), so the two fields are interchangeable wherever the text
     * is what gets compared.
     */
    public static final String postGroupIdKey = "groupId";
    
    public static final String postInteractionKey = "postInteraction";
    
    public static final String comeFromFavorKey = "come_from_favor";
    
    public static final String currentCircleKey = "currentCircle";
    
    public static final String comeFromUnreadKey = "comeFromUnread";
    
    public static final String webUrlSourceKey = "webUrlSource";
    
    public static final String webGuideUrlKey = "webGuideUrl";
    
    public static final String fromApplyFollowKey = "fromApplyFollow";
    
    public static final String unreadMessageCountKey = "unreadMessageCount";
    
    public static final String applyIsAgreeKey = "applyIsAgree";
    
    public static final String isFromLoginKey = "isFromLogin";
    
    public static final String revokeFlagKey = "revoke_flag";
    
    public static final String isCreateCcKey = "is_create_cc";
    
    public static final String isFromCircleKey = "is_from_circle";
    
    public static final String listAction = "com.galsavio.mosoteach.list";
    
    public static final String topicIdAction = "com.galsavio.mosoteach.topic.id";
    
    public static final String interactionStatusAction = "com.galsavio.mosoteach.interaction.status";
    
    public static final String thumbnailPathKey = "thumbnail_path";
    
    public static final String homeworkPointListAction = "teach.homework.point.list";
    /**
     * 作业成员广播
     */
    public static final String homeworkMemberIdListAction = "teach.homework.member.id.list";
    
    public static final String homeworkDetailModifyListAction = "teach.homework.detail.modify.list";
    /**
     * 作业名称广播
     */
    public static final String homeworkTitleAction = "teach.homework.title";
    /**
     * 作业开始广播
     */
    public static final String homeworkStartAction = "teach.homework.start";
    /**
     * 作业结束广播
     */
    public static final String homeworkFinishAction = "teach.homework.finish";
    /**
     * 小组作业广播
     */
    public static final String homeworkTeamAction = "teach.homework.team";
    /**
     * 小组作业，name广播
     */
    public static final String homeworkTeamNameAction = "teach.homework.team.name";
    
    public static final String homeworkResultIdAction = "teach.homework.result.id";
    /**
     * 小组作业 成员名字列表
     */
    public static final String homeworkTeamMemberNameAction = "teach.homework.team.member.name";
    /**
     * 小组作业 成员userid列表
     */
    public static final String homeworkTeamMemberUseridAction = "teach.homework.team.member.userid";
    /**
     * 小组列表
     */
    public static final String homeworkTeamListAction = "teach.homework.team.list";
    /**
     * 小组id列表
     */
    public static final String homeworkTeamIdsListAction = "teach.homework.team.ids.list";
    /**
     * 作业附件bean
     */
    public static final String homeworkAttachmentBeanAction = "teach.homework.attachment.bean";
    /**
     *  作业附件的tag
     */
    public static final String homeworkAttachmentTagAction = "teach.homework.attachment.tag";
    
    /**
     * This is the only homework value that ends with ".action"; the rest of the family ends in a
     * descriptive word.
     */
    public static final String homeworkToMp3Action = "teach.homework.to.mp3.action";
    
    /**
     * This value ("teach.homework.team.type") and homeworkGroupTypeAction
     * ("teach.homework.group.type") differ only in the team/group segment.
     */
    public static final String homeworkTeamTypeAction = "teach.homework.team.type";
    /**
     * 作业相关属性，是不是匿名作业
     */
    public static final String homeworkAnonymityAction = "teach.homework.anonymity";
    /**
     * 存储录音的文件地址
     */
    public static final String  homeworkResultAttachmentMp3PathAction = "teach.homework.result.attachment.mp3.real.path";
   
    /**
     * 最少点评次数
     */
    public static final String homeworkAppraiseNumberAction = "teach.homework.appraise.number";
    /**
     * isCheckKey follows the homework block without a blank line, but its value is a bare word and
     * not part of the "teach.homework." family.
     */
    public static final String isCheckKey = "isCheck";
    
    public static final String notDefaultImageKey = "notDefaultImage";
    /**
     * 是否匿名位广播
     */
    public static final String isAnonymityKey = "isAnonymity";
    /** 
     * 最少点评次数广播
     */
    public static final String minimumAppraiseNumKey = "minimumAppraiseNum";
    
    public static final String extraScoreKey = "extraScore";
    /**
     * 是否开启点评广播
     */
    public static final String allowAppraiseKey = "allowAppraise";
    
    public static final String ccFileLengthAction = "com.galsavio.mosoteach.ccFileLength";
    
    public static final String isFromClazzNoticeKey = "is_from_clazz_notice";
    
    public static final String currentNoticeBeanKey = "currentNoticeBean";
    /**
     * 错误的私聊
     */
    public static final String isInvalidPrivateChatKey = "isInvalidPrivateChat";
    
    public static final String isFromPrivateChatKey = "isFromPrivateChat";
    
    public static final String currentMemberBeanKey = "currentMemberBean";
    /**
     * 聊天类型，“群聊”还是“私聊”
     */
    public static final String chatTypeKey = "chat_type";
    
    /**
     * ccIdKey ("cc_id") and ccIsOpenKey ("cc_is_open") use snake_case, while ccResIdKey uses
     * "ccResId". The cc keys follow no single naming style, so copy the text from the field.
     */
    public static final String ccIdKey = "cc_id";
    
    public static final String clazzPerformLimitCountKey = "clazzPerformLimitCount";
    public static final String toCrPerformKey = "toCrPerform";
    
    public static final String isCardKey = "isCard";
    
    public static final String summaryKey = "summary";
    
    public static final String chooseAgainKey = "chooseAgain";
    
    public static final String currentBeanKey = "currentBean";
    
    public static final String flagKey = "flag";
    /**
     * 课程资源下载中断
     */
    public static final String ccFileStopAction = "com.galsavio.mosobooks.ccFileStop";
    
    /**
     * The QA voice values mix upper and lower case after the prefix ("QA_VoiceProgress", and
     * likewise the finish and fail values just below), so they must be matched case for case.
     */
    public static final String qaVoiceProgressAction = "com.galsavio.mosoteach.QA_VoiceProgress";
    /**
     * 互动答疑录音录制完毕
     */
    public static final String qaVoiceFinishAction = "com.galsavio.mosoteach.QA_VoiceFinish";
    /**
     * 互动答疑录音录制失败
     */
    public static final String qaVoiceFailAction = "com.galsavio.mosoteach.QA_VoiceFail";
    
    /**
     * Like ccFileStopAction above, the two book values use the "com.galsavio.mosobooks." prefix.
     * The other ccFile values (progress, finish, fail, length) use "com.galsavio.mosoteach.", so a
     * check on either prefix alone covers only part of these file values.
     */
    public static final String bookFileFinishAction = "com.galsavio.mosobooks.bookFileFinish";
    
    public static final String bookFileFailAction = "com.galsavio.mosobooks.bookFileFail";
    /**
     * 尝试登录环信
     */
    public static final String tryLoginEmAction = "com.galsavio.mosoteach.tryLoginEM";
    /**
     * The callback value is the try-login value plus "_callback", joined by an underscore rather
     * than a dot.
     */
    public static final String tryLoginEmCallbackAction = "com.galsavio.mosoteach.tryLoginEM_callback";
    
    public static final String conflictLoginAction = "com.galsavio.mosoteach.conflictLogin";
    
    public static final String appUpdateAction = "com.galsavio.mosoteach.appUpdate";
    
    public static final String uploadAction = "com.galsavio.mosoteach.upload";
    
    public static final String teacherUpdateStatusAction = "com.galsavio.mosoteach.teacher.update.status";
    
    public static final String studentUpdateStatusAction = "com.galsavio.mosoteach.student.update.status";
    
    public static final String loginSucceedAction = "com.galsavio.mosoteach.login.succeed";
    
    public static final String logoutSucceedAction = "com.galsavio.mosoteach.logout.succeed";
    
    public static final String medalAction = "com.galsavio.mosoteach.medal";
    
    public static final String unregAction = "com.galsavio.mosoteach.unreg";
    
    public static final String scrollKey = "scroll";
    
    /**
     * These three fields put "action" at the start of the name rather than the end, and their
     * values join the short "action." family. "action.closed" differs from clazzClosedAction's
     * "action.clazz.closed" only by the middle segment.
     */
    public static final String actionError = "action.error";
    public static final String actionReconnect = "action.reconnect";
    public static final String actionClosed = "action.closed";

    /**
     * This value starts with "app.", a prefix no other value here uses. It is separate from the
     * mosoteach-prefixed upgrade values at the top of the file.
     */
    public static final String appUpgradeCancelAction = "app.upgrade.cancel";
}
