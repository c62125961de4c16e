/*
 * Gathers the constants of an Android client backed by SQLite: limits, time spans, buffer sizes,
 * file and algorithm names, and the full database schema. Each create string builds one table in
 * its newest shape, while the migrationSql arrays carry the ALTER TABLE and CREATE statements that
 * move an older database forward. Every column an array adds also appears in the matching create
 * string, so both paths end with the same columns. There are no methods; other classes read the
 * fields directly. beanList and stringList are the only mutable state, plain static ArrayLists
 * shared by every caller with no locking here.
 */
package com.galsavio.base;

import com.galsavio.bean.KeyedBean;
import java.util.ArrayList;

/**
 * 定义一些常量，包括数据表字段定义
 */
public class DatabaseConstants {

    /**
     * As a static final boolean with a constant initializer it is a compile-time constant, so
     * javac drops any if (debugEnabled) block in classes that read it, and changing it only takes
     * effect once those classes are recompiled.
     */
    public final static boolean debugEnabled = false;

    /**
     * Like every static final int or String here, it is inlined into callers at compile time, so a
     * new value is seen only by classes rebuilt against it. The migration arrays below are
     * numbered 1 through 17, one fewer than this value.
     */
    public final static int databaseVersion = 18;

    public final static int maxItemCount = 20;

    /**
     * The compiler folds 10 * 1000 to 10,000, so the value is ten seconds in milliseconds; an API
     * that takes seconds needs it divided by 1,000 first.
     */
    public final static int timeoutMs = 10 * 1000;

    /**
     * A hex int literal may exceed Integer.MAX_VALUE as long as it fits in 32 bits; with its top
     * bit set this one is stored as a negative int, so treat it as a bit pattern, not by sign or
     * magnitude.
     */
    public final static int themeColor = 0xFF00BBDD;

    public final static String databaseFileName = "MosoTeach.db";

    public final static String apkFileName = "MosoTeach.apk";

    /**
     * Kept as a name rather than a Charset object, so String.getBytes(String) and new
     * String(byte[], String) called with it declare the checked UnsupportedEncodingException, even
     * though every Java platform must support UTF-8.
     */
    public final static String charsetName = "UTF-8";

    public final static String booksAppStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsavio.mosobooks";

    public final static String bookAppStoreUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.galsavio.mosobook";

    public final static String notDownloadPageUrl = "file:///android_asset/not_download.html";

    /**
     * Equals 65,536 bytes, eight times smallBufferSize below, which equals 8,192; both products
     * are folded at compile time.
     */
    public final static int largeBufferSize = 64 * 1024;
    public final static int smallBufferSize = 8 * 1024;

    /**
     * The right-hand side is computed in int arithmetic before widening to long: 24 * 60 * 60 *
     * 1000 = 86,400,000, well below Integer.MAX_VALUE of 2,147,483,647, so nothing overflows. A
     * span 25 times larger, such as 25 days written the same way, would pass that limit and wrap
     * before the widening, so longer spans need a long literal such as 1000L.
     */
    public final static long oneDayMillis = 24 * 60 * 60 * 1000;

    /**
     * Same int-then-long evaluation: 60 * 60 * 1000 = 3,600,000, and oneDayMillis equals 24 of
     * these.
     */
    public final static long oneHourMillis = 60 * 60 * 1000;

    /**
     * 60 * 1000 = 60,000; oneHourMillis equals 60 of these.
     */
    public final static long oneMinuteMillis = 60 * 1000;

    public final static String platformName = "MTANDROID";

    public final static String emptyString = "";

    /**
     * "RSA" is the standard algorithm name accepted by java.security factories such as
     * KeyPairGenerator.getInstance and KeyFactory.getInstance; given to Cipher.getInstance alone,
     * it leaves mode and padding to the provider default.
     */
    public final static String rsaAlgorithm = "RSA";

    public final static int tokenLength = 48;

    public final static String publicKeyFileName = "user.public";

    public final static String privateKeyFileName = "user.private";

    /**
     * The separator has a space on each side of the pipe; String.split takes a regular expression
     * in which a bare | means alternation, so splitting on this value needs
     * Pattern.quote(fieldSeparator).
     */
    public final static String fieldSeparator = " | ";

    public final static String defaultText = "";

    /**
     * 6位数字的正则表达式
     */
    public final static String sixDigitPattern = "^[0-9]{6}$";

    /**
     * 对象列表
     */
    public static ArrayList<KeyedBean> beanList = new ArrayList<KeyedBean>();

    /**
     * 字符串列表
     */
    public static ArrayList<String> stringList = new ArrayList<String>();

    /**
     * 建表语句，常量名称采用前缀create，后跟驼峰式命名的表名.
     */

    public final static String createUserTable = "CREATE TABLE IF NOT EXISTS T_USER ("
            + "USER_ID VARCHAR(100) PRIMARY KEY,"
            + "ACCESS_SECRET TEXT,"
            + "ACCESS_ID VARCHAR(100),"
            + "FULL_NAME VARCHAR(100),"
            + "STUDENT_NO VARCHAR(36),"
            + " AVATAR_URL VARCHAR(100),"
            + " NICK_NAME VARCHAR(100),"
            + "ACCOUNT_NAME VARCHAR(20),"
            + "EM_PWD VARCHAR(100),"
            + "STUDENT_SCORE SMALLINT,"
            + "TEACHER_SCORE SMALLINT,"
            + "STUDENT_LEVEL SMALLINT,"
            + "PHONE_NUMBER VARCHAR(20),"
            + "PHONE_NUMBER_FLAG VARCHAR(1),"
            + "EMAIL_FLAG VARCHAR(1),"
            + "LAST_SEC_UPDATE_TS_S VARCHAR(100),"
            + "LAST_SEC_UPDATE_TIME VARCHAR(100),"
            + "IS_AGREED VARCHAR(1),"
            + "SCHOOL_ID VARCHAR VARCHAR(36),"
            + "SCHOOL_NAME VARCHAR(100),"
            + "DEPARTMENT_ID VARCGAR(36),"
            + "DEPARTMENT_NAME VARCHAR(100),"
            + "GENDER INTEGER,"
            + "USER_TYPE VARCHAR(1),"
            + "BEAN_COUNT INTEGER,"
            + "AUTH_LEVEL INTEGER,"
            + "T_SCORE_USED_COUNT INTEGER,"
            + "PROFILE_COMPLETED VARCHAR(1),"
            + "BIRTH_DATE VARCHAR(20),"
            + "AUTH_PHASE INTEGER,"
            + "AUTH_FAIL_DESC VARCHAR(200),"
            + "SHARE_COUNT INTEGER, "
            + "GIFT_BEAN_COUNT INTEGER)";

    /**
     * Because every create string uses CREATE TABLE IF NOT EXISTS, running it against a database
     * that already has the table does nothing, even if columns were added to the string since;
     * existing tables gain new columns only through the ALTER TABLE statements in the migrationSql
     * arrays. Rows here use a text _ID supplied by the writer, unlike the AUTOINCREMENT tables
     * further down. The blank lines between the concatenated pieces are only Java layout and leave
     * no gap in the SQL.
     */
    public final static String createClazzCourseTable = "CREATE TABLE IF NOT EXISTS T_CLAZZ_COURSE ("
            + "_ID VARCHAR(36) PRIMARY KEY,"
            + "STATUS VARCHAR(10),"        // 课程教课状态
            + "CREATE_TIME TEXT,"         // 课程创建时间
            + "LAST_UPDATE_TIME TEXT,"         //最近更新时间
            + "INVITATION_CODE VARCHAR(45),"//邀请码
            + "DEPARTMENT_ID VARCHAR(36),"  // 院系Id
            + "DEPARTMENT_NAME VARCHAR(45),"//院系名称
            + "SCHOOL_ID VARCHAR(36),"      // 学校ID
            + "SCHOOL_NAME VARCHAR(200),"   // 学校名称
            + "BOOK_COVER_URL VARCHAR(300)," // 课本的封面的URL
            + "SMALL_BOOK_COVER_URL VARCHAR(300)," // 课本的封面小图的URL
            + "CUSTOM_COVER_URL VARCHAR(300)," // 自定义封面URL
            + "SMALL_CUSTOM_COVER_URL VARCHAR(300)," // 自定义封面小图URL
            + "BOOK_ID VARCHAR(36),"          // 课本ID
            + "BOOK_NAME VARCHAR(100),"       // 课本名称
            + "CREATER_ID VARCHAR(36),"       // 创建者ID
            + "CREATER_FULL_NAME VARCHAR(100)," // 创建者姓名
            + "CLAZZ_ID VARCHAR(36),"          // 班级ID
            + "CLAZZ_NAME VARCHAR(200),"       // 班级名称
            + "COURSE_NAME VARCHAR(300),"      // 课程名称
            + "LEARNING_REQUIREMENTS TEXT,"        // 学习要求
            + "TEACHING_SCHEDULE TEXT,"   // 授课计划
            + "EXAM_ARRANGE TEXT,"    // 考试安排
            + "PUSH_NOTIFICATION_COUNT INTEGER,"    // 推送消息数目
            + "JOIN_FLAG CHAR(1),"      // 是否加入的标志
            + "CUSTOM_COVER CHAR(1),"    // 是否自定义封面

            + "RES_LAST_UPDATE_TIME TEXT,"      // 资源最近更新时间
            + "NOTICE_LAST_UPDATE_TIME TEXT,"   // 公告最近更新时间
            + "INTERACTION_LAST_UPDATE_TIME TEXT,"  // 课堂互动表最近更新时间
            + "MEMBER_LAST_UPDATE_TIME TEXT,"   // 班级成员表最近更新时间
            + "SUBDATA_LAST_UPDATE_TIME TEXT,"   // 子数据最近更新时间
            + "RES_UPDATE TEXT,"           // 资源是否需要更新
            + "MEMBER_UPDATE TEXT,"               // 成员是否需要更新
            + "IA_UPDATE TEXT,"                // 是否需要更新课堂互动
            + "NOTICE_UPDATE TEXT,"               // 是否需要更新公告

            + "COURSE_ID VARCHAR(36),"    // 课程ID
            + "BOOK_AUTHORS TEXT,"      //作者
            + "BOOK_PUBLISHER TEXT,"     //出版社
            + "EM_GROUP_IDS TEXT,"
            + "STAT_TYPE VARCHAR(1), "
            + "CREATOR_AVATAR VARCHAR(100))";


    /**
     * Shares the SYNC_FLAG and DELETE_FLAG pair with T_CLAZZ_COURSE_FILE. CLAZZ_COURSE_ID links
     * each row to a T_CLAZZ_COURSE _ID by value only, as no table here declares a FOREIGN KEY.
     */
    public final static String createNotificationTable = "CREATE TABLE IF NOT EXISTS T_NOTIFICATION ("
            + "_ID VARCHAR(36) PRIMARY KEY,"
            + "CLAZZ_COURSE_ID VARCHAR(36)," // 班级课程ID
            + "CREATE_TIME TEXT,"               // 创建时间
            + "CONTENT TEXT,"                   // 内容
            + "CREATER_ID VARCHAR(36),"         // 创建者ID
            + "SYNC_FLAG CHAR(1),"              // 同步标志
            + "DELETE_FLAG CHAR(1))";           // 逻辑删除标志


    /**
     * FILE_LENGTH is declared LONG, a type name SQLite does not list. Under its affinity rules, a
     * type containing none of INT, CHAR, CLOB, TEXT, BLOB, REAL, FLOA or DOUB gets NUMERIC
     * affinity, which still stores a whole-number size such as 1048576 as an integer. SQLite also
     * ignores the length in VARCHAR(n), so VARCHAR(45) does not cut longer text.
     */
    public final static String createClazzCourseFileTable = "CREATE TABLE IF NOT EXISTS T_CLAZZ_COURSE_FILE ("
            + "_ID VARCHAR(36) PRIMARY KEY,"
            + "CLAZZ_COURSE_ID VARCHAR(36)," // 班级课程Id
            + "NAME VARCHAR(200),"       // 文件名
            + "EXT_NAME VARCHAR(45)," // 文件扩展名
            + "FILE_LENGTH LONG,"         // 文件大小
            + "META_WIDTH INTEGER,"         // 宽度
            + "META_HEIGHT INTEGER,"        // 高度
            + "META_DURATION INTEGER,"      // 时长
            + "CREATE_TIME TEXT,"        // 创建时间
            + "CREATER_ID VARCHAR(36)," // 创建者ID
            + "CREATER_FULL_NAME VARCHAR(100)," // 创建者全名
            + "TYPE_CODE VARCHAR(20)," // 文件类型编号
            + "TYPE_NAME VARCHAR(45)," // 文件类型名称
            + "TYPE_ICON_URL VARCHAR(300)," // 文件类型图标URL
            + "SYNC_FLAG CHAR(1)," // 同步标志
            + "DELETE_FLAG CHAR(1)," // 逻辑删除标志
            + "THUMBNAIL_IMAGE_URL VARCHAR(300),"// 缩略图URL
            + "GROUP_ID VARCHAR(36)," // 分组ID
            + "GROUP_NAME VARCHAR(100)," // 分组名称
            + "MIME_TYPE VARCHAR(100)," // MIME_TYPE
            + "VIEW_COUNT INTEGER," // 展示次数
            + "VIEW_STATUS CHAR(1)," //浏览状态
            + "RELEASE_STATUS CHAR(1),"  // 发布状态
            + "RELEASE_TYPE VARCHAR(15),"  // 发布类型
            + "RELEASE_TIME TEXT,"  // 发布时间
            + "DISPLAY_ORDER INTEGER," // 展示顺序
            + "SCORE SMALLINT," //积分
            + "OBTAIN_SCORE SMALLINT,"//我得到的积分
            + "LEARN_REQ VARHCAR(500)," //学习要求
            + "KPS VARHCAR(100)," //知识点
            + "PUSH_REMIND_COUNT SMALLINT,"//推送提醒次数
            + "UNVIEW_COUNT SMALLINT,"       //没有阅读的学生
            + "IS_FROM_CIRCLE VARCHAR(1),"
            + "DRAG_ALLOWED VARCHAR(1), "
            + "DICT_ITEM_ORDER VARCHAR(100), "
            + "OPERATER_NAME VARCHAR(100), "
            + "OPERATER_ROLE VARCHAR(100), "
            + "SORTABLE_NAME VARCHAR(200), "
            + "RES_DISPLAY_ORDER INTEGER, "
            + "CREATE_TIME_TS VARCHAR(200))";


    /**
     * Unlike the text-keyed tables above, _ID here is INTEGER PRIMARY KEY AUTOINCREMENT, an alias
     * of SQLite's rowid that the database assigns on insert and never hands out again after a
     * delete. The schema sets no uniqueness on CLAZZ_COURSE_ID together with USER_ID, so keeping
     * one row per member of a course is left to the code that writes here.
     */
    public final static String createClazzCourseMemberTable = "CREATE TABLE IF NOT EXISTS T_CLAZZ_COURSE_MEMBER ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "CLAZZ_COURSE_ID VARCHAR(36),"  // 班级课程Id
            + "JOIN_TIME TEXT,"           // 加入班级课程时间
            + "USER_ID VARCHAR(36),"           // 用户ID
            + "USER_NAME VARCHAR(100),"        // 用户账号
            + "FULL_NAME VARCHAR(100),"        // 用户真实姓名
            + "ACCOUNT_NAME VARCHAR(100),"     // 用户账号名
            + "STUDENT_NO VARCHAR(36),"  // 学号
            + "AVATAR_URL VARCHAR(300)," // 头像URL
            + "INTERACTION_COUNT INTEGER,"        // 互动数量
            + "MARK_COUNT INTEGER,"               // 标记数量
            + "VIDEO_DURATION INTEGER,"       // 看视频时长
            + "READ_DURATION INTEGER,"            // 阅读时长
            + "READ_PROGRESS INTEGER,"               // 阅读进度
            + "RES_VIEW_COUNT INTEGER,"
            + "RANKING SMALLINT,"     // 排名
            + "SCORE SMALLINT,"      // 积分
            + "ROLE INTEGER)"; // 角色

    /**
     * _ID is a text key supplied by the writer. INTEGER affinity keeps a LAST_EXIT_PERCENT such as
     * 37 as a whole number, while a value such as 37.5 would be stored as REAL.
     */
    public final static String createReadProgressTable = "CREATE TABLE IF NOT EXISTS T_READ_PROGRESS (" //阅读进度表
            + "_ID VARCHAR(36) PRIMARY KEY ,"
            + "BOOK_ID VARCHAR(36)," //书的id
            + "CHAPTER_ID VARCHAR(36)," //章的id
            + "SECTION_ID VARCHAR(36)," //节的id
            + "FILE_ID VARCHAR(36)," //文件id
            + "FILE_URL VARCHAR(200)," //文件url
            + "LAST_EXIT_PERCENT INTEGER," // 进度百分比
            + "SYNC_FLAG CHAR(1)," //同步标志
            + "SYNC_TIME TEXT)"; //同步时间

    /**
     * Holds one APP_VERSION integer per row under a generated _ID; it is separate from
     * databaseVersion, and no migration array touches this table.
     */
    public final static String createVersionTable = "CREATE TABLE IF NOT EXISTS T_VERSION ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "APP_VERSION INTEGER)";


    /**
     * The five *_LAST_ACCESS_TIME columns mirror the five *_LAST_UPDATE_TIME columns of
     * T_CLAZZ_COURSE, one each for resources, notices, interactions, members and sub-data. All are
     * TEXT, so comparing them inside SQL is a string comparison, which orders times correctly only
     * when both sides share one fixed-width format.
     */
    public final static String createUserLastAccessTable = "CREATE TABLE IF NOT EXISTS T_USER_LAST_ACCESS ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "CLAZZ_COURSE_ID VARCHAR(36),"
            + "USER_ID VARCHAR(36), "
            + "RES_LAST_ACCESS_TIME TEXT, "              // 资源最后进入时间
            + "NOTICE_LAST_ACCESS_TIME TEXT,"           // 通知最后进入时间
            + "INTERACTION_LAST_ACCESS_TIME TEXT,"      // 课堂互动最后进入时间
            + "MEMBER_LAST_ACCESS_TIME TEXT,"           // 成员最后进入时间
            + "SUBDATA_LAST_ACCESS_TIME TEXT)";         // 子数据最后进入时间


    /**
     * Position and maximum are separate integer columns, so a current position can sit below the
     * recorded maximum, for example WATCH_TO 30 with MAX_WATCH_TO 120.
     */
    public final static String createCcVideoRecordTable = "CREATE TABLE IF NOT EXISTS T_CC_VIDEO_RECORD ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "CC_ID VARCHAR(36),"      // CC视频ID
            + "RES_ID VARCHAR(36),"      // 资源ID
            + "WATCH_TO INTEGER,"       // 看至秒数
            + "DURATION INTEGER,"       // 视频总时长
            + "RECORD_TIME TEXT,"       // 记录时间
            + "SYNC_FLAG CHAR(1),"      // 同步标志
            + "MAX_WATCH_TO INTEGER)";  //观看最长时间


    /**
     * EXPAND_STATE is declared CHAR with no length, which SQLite gives TEXT affinity just like
     * CHAR(1); older databases get this table from migrationSql7.
     */
    public final static String createExpandRecordTable = "CREATE TABLE IF NOT EXISTS T_EXPAND_RECORD ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "ENTITY_ID VARCHAR(36),"      // 实体ID
            + "ENTITY_TYPE VARCHAR(36),"    // 实体类型
            + "EXPAND_STATE CHAR,"          // 展开状态
            + "CLAZZ_COURSE_ID VARCHAR(36))";    // 班级课程ID

    /**
     * Each row ties one SEARCH_KEY_WORD to a course and an ENTITY_TYPE; LAST_TIME is TEXT, so
     * ordering by it in SQL is lexical.
     */
    public final static String createSearchKeyWordTable = "CREATE TABLE IF NOT EXISTS T_SEARCH_KEY_WORD (" // 搜索关键词
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "CLAZZ_COURSE_ID VARCHAR(36),"
            + "ENTITY_TYPE VARCHAR(36),"
            + "SEARCH_KEY_WORD TEXT,"
            + "LAST_TIME TEXT)";  // 最后搜索时间

    /**
     * CONTENT is unbounded TEXT, looked up by CLAZZ_COURSE_ID and TYPE; older databases get this
     * table from migrationSql8.
     */
    public final static String createCcSubfunctionCacheTable = "CREATE TABLE IF NOT EXISTS T_CC_SUBFUNCTION_CACHE ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "CLAZZ_COURSE_ID VARCHAR(36),"
            + "CONTENT TEXT,"
            + "TYPE VARCHAR(36))";  // 子功能类型

    /**
     * UPLOADING and UPLOAD_SUCCESS are separate one-character flags, so a row can record both
     * whether an upload is running and how the last one ended. As SQLite ignores declared lengths,
     * an ATTACHMENT_NAME longer than 36 characters is kept whole.
     */
    public final static String createHwAttachmentTable = "CREATE TABLE IF NOT EXISTS T_HW_ATTACHMENT ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "HOMEWORK_ID VARCHAR(36),"
            + "CLAZZ_COURSE_ID VARCHAR(36),"
            + "ENTITY_ID VARCHAR(36),"
            + "ENTITY_TYPE VARCHAR(36)," // 文件类型
            + "ATTACHMENT_NAME VARCHAR(36)," // 文件名
            + "LAST_UPDATE_TIME TEXT,"
            + "EXT_NAME VARCHAR(10),"
            + "UPLOADING CHAR(1)," //是否正在上传
            + "UPLOAD_SUCCESS CHAR(1))";// 是否上传成功

    /**
     * With DEFAULT 'N', an INSERT that names only INTERACTION_ID stores EXPAND as 'N'; the default
     * does not apply when the insert supplies NULL explicitly.
     */
    public final static String createQaSubjectTable = "CREATE TABLE IF NOT EXISTS T_QA_SUBJECT ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "INTERACTION_ID VARCHAR(36),"
            + "EXPAND VARCHAR(1) DEFAULT 'N')";

    /**
     * Defaults fill FOLLOW_COUNT with 0, IS_LAST_SELECTED with 'N' and UPDATE_SYMBOL with 'Y' for
     * any insert that leaves them out. A newly added circle therefore starts unselected and marked
     * 'Y' for update. IS_PUBLIC alone is VARCHAR(2).
     */
    public final static String createCircleTable = "CREATE TABLE IF NOT EXISTS T_CIRCLE ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "CIRCLE_NAME VARCHAR(36),"// 圈子的名字
            + "CIRCLE_ID VARCHAR(36),"
            + "FOLLOW_COUNT INTEGER DEFAULT 0,"    // 加入多少人
            + "IS_LAST_SELECTED VARCHAR(1) DEFAULT 'N'," //是否上次选中的圈子
            + "UPDATE_SYMBOL VARCHAR(1) DEFAULT 'Y'," //是否需要更新
            + "CIRCLE_TYPE VARCHAR(1)," //圈子类型
            + "IS_PUBLIC VARCHAR(2))";  // 是否公有圈子


    /**
     * 环信消息撤回的数据表
     */
    public final static String createEmUnRevokeTable = "CREATE TABLE IF NOT EXISTS T_EM_UN_REVOKE ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "EM_MESSAGE_ID VARCHAR(36),"
            + "EM_GROUP_ID VARCHARE(36))";

    /**
     * 私聊缓存表
     */
    public final static String createPrivateChatTable = "CREATE TABLE IF NOT EXISTS T_PRIVATE_CHAT ("
            + "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "ENTITY_ID VARCHAR(50), "     // 对方的用户ID
            + "EM_GROUP_ID VARCHAR(50), "   // 环信的群号
            + "VALID_FLAG VARCHAR(1) DEFAULT 'Y', "    // 是否有效
            + "AVATAR_URL VARCHAR(100), "   //头像
            + "FULL_NAME VARCHAR(50))";

    /**
     * 数据库升级的语句
     */
    public final static String[] migrationSql1 = {
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN MIME_TYPE VARCHAR(100)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN VIEW_COUNT INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN INTERACTION_COUNT INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN MARK_COUNT INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN VIDEO_DURATION INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN READ_DURATION INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN READ_PROGRESS INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN RES_VIEW_COUNT INTEGER",
            createCcVideoRecordTable};

    /**
     * Each migrationSql array is an ordered list of statements. SQLite's ALTER TABLE ADD COLUMN
     * fails with a duplicate column error when the column already exists, so each ALTER must meet
     * only a table that lacks it. The embedded create strings are harmless to repeat thanks to IF
     * NOT EXISTS.
     */
    public final static String[] migrationSql2 = {
            "ALTER TABLE T_USER ADD COLUMN EM_PWD VARCHAR(100)"
    };

    /**
     * Changes two tables in one step: three release columns on T_CLAZZ_COURSE_FILE and COURSE_ID
     * on T_CLAZZ_COURSE.
     */
    public final static String[] migrationSql3 = {
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN RELEASE_STATUS CHAR(1)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN RELEASE_TYPE VARCHAR(15)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN RELEASE_TIME TEXT",
            "ALTER TABLE T_CLAZZ_COURSE ADD COLUMN COURSE_ID VARCHAR(36)"
    };

    public final static String[] migrationSql4 = {
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN VIEW_STATUS CHAR(1)"
    };
    /**
     * The trailing comma after the last element is allowed by Java array initializers and adds no
     * empty entry, so this array, like migrationSql6 and migrationSql10, has length 1.
     */
    public final static String[] migrationSql5 = {
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN ACCOUNT_NAME VARCHAR(100)",
    };
    public final static String[] migrationSql6 = {
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN DISPLAY_ORDER INTEGER",
    };
    /**
     * Twelve ALTERs across T_CLAZZ_COURSE_FILE, T_USER, T_CLAZZ_COURSE_MEMBER and
     * T_CC_VIDEO_RECORD come first. T_EXPAND_RECORD and T_SEARCH_KEY_WORD are then created through
     * their create strings, so those two tables appear in their current shape, giving fourteen
     * statements in all.
     */
    public final static String[] migrationSql7 = {
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN SCORE SMALLINT",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN OBTAIN_SCORE SMALLINT",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN LEARN_REQ VARHCAR(500)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN KPS VARHCAR(100)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN PUSH_REMIND_COUNT SMALLINT",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN UNVIEW_COUNT SMALLINT",
            "ALTER TABLE T_USER ADD COLUMN STUDENT_SCORE SMALLINT",
            "ALTER TABLE T_USER ADD COLUMN TEACHER_SCORE SMALLINT",
            "ALTER TABLE T_USER ADD COLUMN STUDENT_LEVEL SMALLINT",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN RANKING SMALLINT",
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN SCORE SMALLINT",
            "ALTER TABLE T_CC_VIDEO_RECORD ADD COLUMN MAX_WATCH_TO INTEGER",
            createExpandRecordTable,
            createSearchKeyWordTable
    };
    /**
     * Adds the two book columns to T_CLAZZ_COURSE and creates T_CC_SUBFUNCTION_CACHE; they touch
     * different tables, so neither statement depends on the other.
     */
    public final static String[] migrationSql8 = {
            "ALTER TABLE T_CLAZZ_COURSE ADD COLUMN BOOK_AUTHORS TEXT",
            "ALTER TABLE T_CLAZZ_COURSE ADD COLUMN BOOK_PUBLISHER TEXT",
            createCcSubfunctionCacheTable
    };

    /**
     * A step may consist only of a create string, here the one for T_HW_ATTACHMENT; with IF NOT
     * EXISTS it does nothing when the table is already there.
     */
    public final static String[] migrationSql9 = {
            createHwAttachmentTable
    };

    public final static String[] migrationSql10 = {
            "ALTER TABLE T_CLAZZ_COURSE ADD COLUMN EM_GROUP_IDS TEXT",
    };

    /**
     * Five T_USER columns, each added without a DEFAULT, so SQLite gives every existing row NULL
     * in them until the row is rewritten.
     */
    public final static String[] migrationSql11 = {
            "ALTER TABLE T_USER ADD COLUMN PHONE_NUMBER VARCHAR(20)",
            "ALTER TABLE T_USER ADD COLUMN PHONE_NUMBER_FLAG VARCHAR(1)",
            "ALTER TABLE T_USER ADD COLUMN EMAIL_FLAG VARCHAR(1)",
            "ALTER TABLE T_USER ADD COLUMN LAST_SEC_UPDATE_TS_S VARCHAR(100)",
            "ALTER TABLE T_USER ADD COLUMN LAST_SEC_UPDATE_TIME VARCHAR(100)"
    };

    public final static String[] migrationSql12 = {
            createQaSubjectTable
    };

    /**
     * Fourteen ALTERs on T_USER and two on T_CLAZZ_COURSE_FILE, followed by the create string for
     * T_CIRCLE, which is how older databases first get that table.
     */
    public final static String[] migrationSql13 = {
            "ALTER TABLE T_USER ADD COLUMN IS_AGREED VARCHAR(1)",
            "ALTER TABLE T_USER ADD COLUMN SCHOOL_ID VARCHAR VARCHAR(36)",
            "ALTER TABLE T_USER ADD COLUMN SCHOOL_NAME VARCHAR(100)",
            "ALTER TABLE T_USER ADD COLUMN DEPARTMENT_ID VARCGAR(36)",
            "ALTER TABLE T_USER ADD COLUMN DEPARTMENT_NAME VARCHAR(100)",
            "ALTER TABLE T_USER ADD COLUMN GENDER INTEGER",
            "ALTER TABLE T_USER ADD COLUMN USER_TYPE VARCHAR(1)",
            "ALTER TABLE T_USER ADD COLUMN BEAN_COUNT INTEGER",
            "ALTER TABLE T_USER ADD COLUMN AUTH_LEVEL INTEGER",
            "ALTER TABLE T_USER ADD COLUMN T_SCORE_USED_COUNT INTEGER",
            "ALTER TABLE T_USER ADD COLUMN PROFILE_COMPLETED VARCHAR(1)",
            "ALTER TABLE T_USER ADD COLUMN BIRTH_DATE VARCHAR(20)",
            "ALTER TABLE T_USER ADD COLUMN AUTH_PHASE INTEGER",
            "ALTER TABLE T_USER ADD COLUMN AUTH_FAIL_DESC VARCHAR(200)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN IS_FROM_CIRCLE VARCHAR(1)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN DRAG_ALLOWED VARCHAR(1)",
            createCircleTable
    };

    /**
     * Adds SHARE_COUNT to T_USER and STAT_TYPE to T_CLAZZ_COURSE, then creates T_EM_UN_REVOKE.
     */
    public final static String[] migrationSql14 = {
            "ALTER TABLE T_USER ADD COLUMN SHARE_COUNT INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE ADD COLUMN STAT_TYPE VARCHAR(1)",
            createEmUnRevokeTable
    };

    /**
     * The create string sits between two ALTERs, but the three statements touch three different
     * tables, so none depends on another.
     */
    public final static String[] migrationSql15 = {
            "ALTER TABLE T_CLAZZ_COURSE_MEMBER ADD COLUMN ROLE INTEGER",
            createPrivateChatTable,
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN DICT_ITEM_ORDER VARCHAR(100)"
    };

    /**
     * Column names here must match createClazzCourseFileTable letter for letter, including the
     * OPERATER spelling, or fresh and upgraded databases end up with different columns.
     */
    public final static String[] migrationSql16 = {
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN OPERATER_NAME VARCHAR(100)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN OPERATER_ROLE VARCHAR(100)"
    };

    /**
     * The newest array, number 17. Its five columns across T_CLAZZ_COURSE, T_USER and
     * T_CLAZZ_COURSE_FILE are already in the create strings above. Any later column needs the same
     * two edits: one in its create string and one in a new array.
     */
    public final static String[] migrationSql17 = {
            "ALTER TABLE T_CLAZZ_COURSE ADD COLUMN CREATOR_AVATAR VARCHAR(100)",
            "ALTER TABLE T_USER ADD COLUMN GIFT_BEAN_COUNT INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN SORTABLE_NAME VARCHAR(200)",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN RES_DISPLAY_ORDER INTEGER",
            "ALTER TABLE T_CLAZZ_COURSE_FILE ADD COLUMN CREATE_TIME_TS VARCHAR(200)"
    };

}
