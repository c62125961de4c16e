/*
 * Owns the app's local SQLite database: it opens one fixed file at schema version 18 and makes
 * sure the file's tables exist in the layout the rest of the data layer expects. When the file has
 * no schema yet, the platform calls onCreate, which builds every table directly in its latest
 * form: user account, course, notice, course file, member, reading progress, access time, video
 * record, cache and chat tables. Each statement uses CREATE TABLE IF NOT EXISTS, so a table that
 * is already there is left alone instead of raising an error. When an existing file carries a
 * lower version, the platform calls onUpgrade instead, which replays ordered SQL collections from
 * DatabaseConstants. A new install therefore gets its schema only from onCreate, and an old one
 * only from those collections.
 */
package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galsavio.base.DatabaseConstants;

/**
 * 数据库辅助类
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * 构造函数
     * 
     * @param context
     *            Context
     */
    public DatabaseHelper(Context context) {
        // Passing null as the cursor factory makes queries return the platform's default cursors.
        // The last argument, 18, is the version stored in the database file. Opening a file whose
        // stored version is lower triggers onUpgrade, while a file with a higher stored version
        // reaches SQLiteOpenHelper's default onDowngrade, which throws. The file is not opened
        // here; that happens on the first getReadableDatabase or getWritableDatabase call, which
        // is also when onCreate or onUpgrade runs.
        super(context, "MosoTeach.db", null, 18);
    }

    /**
     * 创建数据库表
     * 
     * @param db
     *            SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建表,帐户
        db.execSQL("CREATE TABLE IF NOT EXISTS T_USER ("
                + "USER_ID VARCHAR(100) PRIMARY KEY," // USER_ID 用户id
                + "ACCESS_SECRET TEXT,"
                + "ACCESS_ID VARCHAR(100),"
                + "FULL_NAME VARCHAR(100)," // 用户名称
                + "STUDENT_NO VARCHAR(36), " /* 学生学号 */
                + "AVATAR_URL VARCHAR(100), " // 用户头像路径 
                + "NICK_NAME VARCHAR(100)," /* 昵称 */
                + "ACCOUNT_NAME VARCHAR(20)," /* 账号 */
                + "EM_PWD VARCHAR(100)," // 聊天服务密码
                + "STUDENT_SCORE SMALLINT,"
                + "TEACHER_SCORE SMALLINT,"
                + "STUDENT_LEVEL SMALLINT,"
                + "PHONE_NUMBER VARCHAR(20)," /* 手机号码 */
                + "PHONE_NUMBER_FLAG VARCHAR(1)," /* 手机号激活标识 */
                + "EMAIL_FLAG VARCHAR(1)," /* 邮箱激活标识 */
                + "LAST_SEC_UPDATE_TS_S VARCHAR(100),"
                + "LAST_SEC_UPDATE_TIME VARCHAR(100),"
                + "IS_AGREED VARCHAR(1)," /* 是否同意协议 */
                + "SCHOOL_ID VARCHAR VARCHAR(36)," /* 所在学校id */
                + "SCHOOL_NAME VARCHAR(100)," /* 所在学校名称 */
                + "DEPARTMENT_ID VARCGAR(36)," /* 所在院系id */
                + "DEPARTMENT_NAME VARCHAR(100)," /* 所在院系名称 */
                + "GENDER INTEGER,"
                + "USER_TYPE VARCHAR(1),"
                + "BEAN_COUNT INTEGER,"
                + "AUTH_LEVEL INTEGER,"
                + "T_SCORE_USED_COUNT INTEGER,"
                + "PROFILE_COMPLETED VARCHAR(1),"
                + "BIRTH_DATE VARCHAR(20),"
                + "AUTH_PHASE INTEGER," /* 用户认证状态 */
                + "AUTH_FAIL_DESC VARCHAR(200)," /* 认证不通过原因 */
                + "SHARE_COUNT INTEGER, " /* 分享数 */
                + "GIFT_BEAN_COUNT INTEGER)"); /* 赠送数 */

        // 创建表,课程基本信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_CLAZZ_COURSE (" // 课程表
                + "_ID VARCHAR(36) PRIMARY KEY," // 课程id
                + "STATUS VARCHAR(10)," // 课程状态
                + "CREATE_TIME TEXT," // 课程创建时间
                + "LAST_UPDATE_TIME TEXT," // 课程信息最后更新时间
                + "INVITATION_CODE VARCHAR(45)," // 邀请码
                + "DEPARTMENT_ID VARCHAR(36)," // 院系ID
                + "DEPARTMENT_NAME VARCHAR(45)," // 院系名
                + "SCHOOL_ID VARCHAR(36)," // 学校ID
                + "SCHOOL_NAME VARCHAR(200)," // 学校名
                + "BOOK_COVER_URL VARCHAR(300)," // 课程图片URL
                + "SMALL_BOOK_COVER_URL VARCHAR(300)," // 课程小图url
                + "CUSTOM_COVER_URL VARCHAR(300)," // 自定义封面图URL
                + "SMALL_CUSTOM_COVER_URL VARCHAR(300)," // 自定义封面小图URL
                + "BOOK_ID VARCHAR(36)," // 课程绑定书id
                + "BOOK_NAME VARCHAR(100)," // 课程绑定书名
                + "CREATER_ID VARCHAR(36)," // 教师ID
                + "CREATER_FULL_NAME VARCHAR(100)," // 教师名
                + "CLAZZ_ID VARCHAR(36)," // 行政班级ID
                + "CLAZZ_NAME VARCHAR(200)," // 行政班级名
                + "COURSE_NAME VARCHAR(300)," // 课程名
                + "LEARNING_REQUIREMENTS TEXT," // 学习要求
                + "TEACHING_SCHEDULE TEXT," // 教学安排
                + "EXAM_ARRANGE TEXT," // 考试安排
                + "PUSH_NOTIFICATION_COUNT INTEGER," // 推送数
                + "JOIN_FLAG CHAR(1)," // 参与标识
                + "CUSTOM_COVER CHAR(1)," // 标识是否有自定义封面
                + "RES_LAST_UPDATE_TIME TEXT," // 资源列表最后更新时间
                + "NOTICE_LAST_UPDATE_TIME TEXT," // 通知列表最后更新时间
                + "INTERACTION_LAST_UPDATE_TIME TEXT," // 互动列表最后更新时间
                + "MEMBER_LAST_UPDATE_TIME TEXT," // 成员列表最后更新时间
                + "SUBDATA_LAST_UPDATE_TIME TEXT," // 子功能数据最后更新时间
                + "RES_UPDATE TEXT," // 资源列表本地是否更新
                + "MEMBER_UPDATE TEXT," // 成员列表本地是否更新
                + "IA_UPDATE TEXT," // 互动列表本地是否更新
                + "NOTICE_UPDATE TEXT," // 公告列表本地是否更新
				+ "COURSE_ID VARCHAR(36)," // 课程编码
                + "BOOK_AUTHORS TEXT,"
                + "BOOK_PUBLISHER TEXT,"
                + "EM_GROUP_IDS TEXT,"
                + "STAT_TYPE VARCHAR(1), " /* 类型 */
				+ "CREATOR_AVATAR VARCHAR(100))");

        // 课程通知表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_NOTIFICATION (" // 通知表
                + "_ID VARCHAR(36) PRIMARY KEY," // 通知id
                + "CLAZZ_COURSE_ID VARCHAR(36)," // 所属课程id
                + "CREATE_TIME TEXT," // 创建时间    
                + "CONTENT TEXT," // 内容
                + "CREATER_ID VARCHAR(36)," // 创建者id
                + "SYNC_FLAG CHAR(1)," // 是否同步成功
                + "DELETE_FLAG CHAR(1))"); // 是否删除

        // 创建表,课程资源
        db.execSQL("CREATE TABLE IF NOT EXISTS T_CLAZZ_COURSE_FILE (" // 课程附件表
                + "_ID VARCHAR(36) PRIMARY KEY," // 附件id
                + "CLAZZ_COURSE_ID VARCHAR(36)," // 附件所属课程
                + "NAME VARCHAR(200)," // 附件名称
                + "EXT_NAME VARCHAR(45)," // 文件扩展名
                + "FILE_LENGTH LONG," // 文件大小
                + "META_WIDTH INTEGER," // 文件像素宽度
                + "META_HEIGHT INTEGER," // 文件像素高度
                + "META_DURATION INTEGER," // 音视频时长
                + "CREATE_TIME TEXT," // 创建时间
                + "CREATER_ID VARCHAR(36)," // 创建者
                + "CREATER_FULL_NAME VARCHAR(100)," // 创建者全名
                + "TYPE_CODE VARCHAR(20)," // 资源类型代码
                + "TYPE_NAME VARCHAR(45)," // 资源类型名称
                + "TYPE_ICON_URL VARCHAR(300)," // 资源类型图片
                + "SYNC_FLAG CHAR(1)," // 是否同步成功
                + "DELETE_FLAG CHAR(1)," // 是否删除
                + "THUMBNAIL_IMAGE_URL VARCHAR(300)," // 缩略图
                + "GROUP_ID VARCHAR(36)," // 分组id
                + "GROUP_NAME VARCHAR(100)," // 分组名
                + "MIME_TYPE VARCHAR(100)," // 文件类型
                + "VIEW_COUNT INTEGER," // 查看次数
                + "VIEW_STATUS CHAR(1)," // 查看状态
                + "RELEASE_STATUS CHAR(1)," // 发布状态
                + "RELEASE_TYPE VARCHAR(15)," // 发布类型
                + "RELEASE_TIME TEXT," // 发布时间
                + "DISPLAY_ORDER INTEGER," // 显示位置
                + "SCORE SMALLINT," // 视频Score
                + "OBTAIN_SCORE SMALLINT," // 视频obtainScore
                + "LEARN_REQ VARHCAR(500)," /* 学习要求 */
                + "KPS VARHCAR(100)," /* 知识点 */
                + "PUSH_REMIND_COUNT SMALLINT," /* 推送提醒次数 */
                + "UNVIEW_COUNT SMALLINT," /* 未阅读数 */
	            + "IS_FROM_CIRCLE VARCHAR(1)," /* 是否来自圈子 */
                + "DRAG_ALLOWED VARCHAR(1), " /* 是否允许拖放 */
                + "DICT_ITEM_ORDER VARCHAR(100), " /* 当前文件所属文件夹下顺序(拖拽) */
                + "OPERATER_NAME VARCHAR(100), " /* 操作人名称 */
                + "OPERATER_ROLE VARCHAR(100), " /* 操作人的角色 */
                + "SORTABLE_NAME VARCHAR(200), " /* 资源名称排序标记 */
                + "RES_DISPLAY_ORDER INTEGER, "  /* 资源显示顺序 */
                + "CREATE_TIME_TS VARCHAR(200))");  /* 创建时间戳 */

        // 创建表,课程成员
        db.execSQL("CREATE TABLE IF NOT EXISTS T_CLAZZ_COURSE_MEMBER (" // 课程成员表
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," // 主键
                + "CLAZZ_COURSE_ID VARCHAR(36)," // 成员所属课程id
                + "JOIN_TIME TEXT," // 加入时间
                + "USER_ID VARCHAR(36)," // 用户id
                + "USER_NAME VARCHAR(100)," // 用户名称
                + "FULL_NAME VARCHAR(100)," // 用户全名
                + "ACCOUNT_NAME VARCHAR(100)," // 用户账号
                + "STUDENT_NO VARCHAR(36)," // 用户学号
                + "AVATAR_URL VARCHAR(300)," // 用户头像路径
                + "INTERACTION_COUNT INTEGER," // 互动数量
                + "MARK_COUNT INTEGER," // 记笔记数量
                + "VIDEO_DURATION INTEGER," // 视频观看时长
                + "READ_DURATION INTEGER," // 教材阅读时长
                + "READ_PROGRESS INTEGER," // 教材阅读百分比
                + "RES_VIEW_COUNT INTEGER," // 资源查看次数
                + "RANKING SMALLINT," /* 排行 */
                + "SCORE SMALLINT," /* 得分 */
                + "ROLE INTEGER)"); /* 用户角色 */
        // 课程阅读进度表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_READ_PROGRESS (" // 阅读进度表
                + "_ID VARCHAR(36) PRIMARY KEY ," // 主键
                + "BOOK_ID VARCHAR(36)," // 课程绑定书id
                + "CHAPTER_ID VARCHAR(36)," // 章id
                + "SECTION_ID VARCHAR(36)," // 节id
                + "FILE_ID VARCHAR(36)," // 阅读文件id
                + "FILE_URL VARCHAR(200)," // 阅读文件路径
                + "LAST_EXIT_PERCENT INTEGER," // 上次退出百分比
                + "SYNC_FLAG CHAR(1)," // 上传是否成功
                + "SYNC_TIME TEXT)"); // 最后上传时间
        // 版本表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_VERSION (_ID INTEGER PRIMARY KEY AUTOINCREMENT, APP_VERSION INTEGER)");
        // 最后访问表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_USER_LAST_ACCESS ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "CLAZZ_COURSE_ID VARCHAR(36)," // 课程id
                + "USER_ID VARCHAR(36), " // 用户id
                + "RES_LAST_ACCESS_TIME TEXT, " // 资源列表访问时间
                + "NOTICE_LAST_ACCESS_TIME TEXT," // 通知列表访问时间
                + "INTERACTION_LAST_ACCESS_TIME TEXT," // 互动列表时间
                + "MEMBER_LAST_ACCESS_TIME TEXT," // 成员列表时间
                + "SUBDATA_LAST_ACCESS_TIME TEXT)"); // 子功能时间

        // 班级视频观看记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_CC_VIDEO_RECORD (_ID INTEGER PRIMARY "
                + "KEY AUTOINCREMENT,CC_ID VARCHAR(36),RES_ID VARCHAR(36),WATCH_TO "
                + "INTEGER,DURATION INTEGER,RECORD_TIME TEXT,SYNC_FLAG CHAR(1),"
                + "MAX_WATCH_TO INTEGER)");

        // 展开状态记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_EXPAND_RECORD ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "ENTITY_ID VARCHAR(36),"
                + "ENTITY_TYPE VARCHAR(36),"
                + "EXPAND_STATE CHAR,"
                + "CLAZZ_COURSE_ID VARCHAR(36))");

        // 本地搜索关键字
        db.execSQL("CREATE TABLE IF NOT EXISTS T_SEARCH_KEY_WORD ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "CLAZZ_COURSE_ID VARCHAR(36),"
                + "ENTITY_TYPE VARCHAR(36),"
                + "SEARCH_KEY_WORD TEXT,"
                + "LAST_TIME TEXT)");
        
        // 班级子功能缓存表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_CC_SUBFUNCTION_CACHE ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "CLAZZ_COURSE_ID VARCHAR(36)," // 班级ID
                + "CONTENT TEXT,"
                + "TYPE VARCHAR(36))" );

        // 作业附件表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_HW_ATTACHMENT ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT," // 主键
                + "HOMEWORK_ID VARCHAR(36)," // 作业id
                + "CLAZZ_COURSE_ID VARCHAR(36)," // 所属课程id
                + "ENTITY_ID VARCHAR(36)," // 关联id
                + "ENTITY_TYPE VARCHAR(36)," // 关联类型
                + "ATTACHMENT_NAME VARCHAR(36)," // 附件名称
                + "LAST_UPDATE_TIME TEXT," // 文件的更新时间
                + "EXT_NAME VARCHAR(10)," // 扩展类型
                + "UPLOADING CHAR(1)," // 是否正在上传
                + "UPLOAD_SUCCESS CHAR(1))"); // 是否上传成功
        
        // QA的表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_QA_SUBJECT (_ID INTEGER PRIMARY KEY "
                + "AUTOINCREMENT,INTERACTION_ID VARCHAR(36),EXPAND VARCHAR(1) "
                + "DEFAULT 'N')");

        // 圈子列表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_CIRCLE ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "CIRCLE_NAME VARCHAR(36),"
                + "CIRCLE_ID VARCHAR(36),"
                + "FOLLOW_COUNT INTEGER DEFAULT 0,"
                + "IS_LAST_SELECTED VARCHAR(1) DEFAULT 'N',"
                + "UPDATE_SYMBOL VARCHAR(1) DEFAULT 'Y',"
                + "CIRCLE_TYPE VARCHAR(1),"
                + "IS_PUBLIC VARCHAR(2))");
        
        // 未撤回的群聊消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS T_EM_UN_REVOKE ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "EM_MESSAGE_ID VARCHAR(36),"
                + "EM_GROUP_ID VARCHARE(36))");
        
        // 一对一聊天绑定的群
        db.execSQL("CREATE TABLE IF NOT EXISTS T_PRIVATE_CHAT ("
                + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "ENTITY_ID VARCHAR(50), "
                + "EM_GROUP_ID VARCHAR(50), "
                + "VALID_FLAG VARCHAR(1) DEFAULT 'Y', "
                + "AVATAR_URL VARCHAR(100), "
                + "FULL_NAME VARCHAR(50))");

    }

    /**
     * 数据库更新调用的方法
     * 
     * @param db
     *            SQLiteDatabase
     * @param oldVersion
     *            实际数据库版本
     * @param newVersion
     *            当前数据库版本
     */
    @Override
    public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion,
            int newVersion) {
        // The checks are independent ifs rather than else-if, so an old database passes through
        // every step from its own version up to 18. Trace: oldVersion 12 fails the first ten
        // conditions, then runs migrationSql12 through migrationSql17, six steps, in that order.
        // The platform runs this method inside one transaction and records version 18 only after
        // it returns, so an exception from any execSQL rolls back every step already applied in
        // this call. newVersion is never read; the thresholds are fixed numbers.
        if (oldVersion < 2) {
            // execSQL runs one statement per call and returns nothing, so each string in the
            // collection is executed on its own, in the collection's order.
            for (String sql : DatabaseConstants.migrationSql1) {
                db.execSQL(sql);
            }
        }
        // True for files at version 1 or 2, so a version 1 file gets migrationSql1 and then
        // migrationSql2 in the same call.
        if (oldVersion < 3) {
            for (String sql : DatabaseConstants.migrationSql2) {
                db.execSQL(sql);
            }
        }
        // The collection number trails the threshold by one: migrationSqlN takes a file from
        // version N to N+1, which is why the check for below 4 runs migrationSql3.
        if (oldVersion < 4) {
            for (String sql : DatabaseConstants.migrationSql3) {
                db.execSQL(sql);
            }
        }
        // A file last opened at version 4 starts its upgrade here, because the three conditions
        // above are false for it; migrationSql4 is its first step.
        if (oldVersion < 5) {
            for (String sql : DatabaseConstants.migrationSql4) {
                db.execSQL(sql);
            }
        }
        // For oldVersion 5 this is the first true condition, and thirteen blocks from here to the
        // end then run, migrationSql5 through migrationSql17.
        if (oldVersion < 6) {
            for (String sql : DatabaseConstants.migrationSql5) {
                db.execSQL(sql);
            }
            
        }
        // A version 6 file begins with migrationSql6 and then continues through every block below
        // it in one pass.
        if (oldVersion < 7) {
            for (String sql : DatabaseConstants.migrationSql6) {
                db.execSQL(sql);
            }
        }
        // Pairing below N+1 with migrationSqlN makes each step run once per file: a version 7 file
        // runs this step, its stored version becomes 18 when the method returns, and later opens
        // never enter onUpgrade again.
        if (oldVersion < 8) {
            for (String sql : DatabaseConstants.migrationSql7) {
                db.execSQL(sql);
            }
        }
        // Because one transaction covers all blocks, a version 8 file that fails in a later step
        // keeps version 8, with this step rolled back too, and the next open repeats migrationSql8
        // from the original schema.
        if (oldVersion < 9) {
            for (String sql : DatabaseConstants.migrationSql8) {
                db.execSQL(sql);
            }
        }
        // Version 9 and lower pass this check, version 10 and higher skip it; a version 9 file
        // runs nine steps, migrationSql9 through migrationSql17.
        if (oldVersion < 10) {
            for (String sql : DatabaseConstants.migrationSql9) {
                db.execSQL(sql);
            }
        }
        // A version 10 file runs eight steps from here, migrationSql10 through migrationSql17,
        // while a version 11 file skips this block and starts at the next one.
        if (oldVersion < 11) {
            for (String sql : DatabaseConstants.migrationSql10) {
                db.execSQL(sql);
            }
        }
        // Only the stored version number decides which steps run; the blocks never inspect the
        // current tables, so the outcome depends on that number matching the schema actually in
        // the file.
        if (oldVersion < 12) {
            for (String sql : DatabaseConstants.migrationSql11) {
                db.execSQL(sql);
            }
        }
        // A version 12 file enters here, as in the trace above, and runs the remaining six
        // collections in ascending order.
        if (oldVersion < 13) {
            for (String sql : DatabaseConstants.migrationSql12) {
                db.execSQL(sql);
            }
        }
        // A version 13 file runs five steps from here, migrationSql13 through migrationSql17.
        if (oldVersion < 14) {
            for (String sql : DatabaseConstants.migrationSql13) {
                db.execSQL(sql);
            }
        }
        // A version 14 file runs four steps from here, ending with migrationSql17.
        if (oldVersion < 15) {
            for (String sql : DatabaseConstants.migrationSql14) {
                db.execSQL(sql);
            }
        }
        // A version 15 file runs three steps: migrationSql15, migrationSql16 and migrationSql17.
        if (oldVersion < 16) {
            for (String sql : DatabaseConstants.migrationSql15) {
                db.execSQL(sql);
            }
        }
        // A version 16 file runs migrationSql16 and then migrationSql17, the last two steps.
        if (oldVersion < 17) {
            for (String sql : DatabaseConstants.migrationSql16) {
                db.execSQL(sql);
            }
        }
        // onUpgrade is entered only with an oldVersion from 1 to 17, because version 0 goes to
        // onCreate and 18 needs no change, so this condition is true on every upgrade and
        // migrationSql17 is the one step all of them run.
        if (oldVersion < 18) {
            // After this loop ends and the method returns without an exception, the platform
            // commits the transaction and writes 18 as the file's version.
            for (String sql : DatabaseConstants.migrationSql17) {
                db.execSQL(sql);
            }
        }
    }
}
