/*
 * Caches class-course records in T_CLAZZ_COURSE, one row per ClazzCourseBean keyed by _ID.
 * insertRow writes the row and readRow reads it back, and both use the same column-to-field
 * pairing. joinGroupIds flattens the tags list into the comma-joined EM_GROUP_IDS text, and
 * splitGroupIds rebuilds the list on read. The bean-level writes, the batch writes and
 * updateIaUpdate run in a transaction that rolls back on any exception, which is printed and
 * swallowed. The other single-column updates, closeCourse and deleteById use no transaction and
 * let exceptions reach the caller.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galsavio.bean.Category;
import com.galsavio.bean.ClazzCourseBean;
import com.galsavio.bean.UserInfo;
import com.galsavio.mosoteach.MTApp;

import java.util.ArrayList;

public class ClazzCourseDao extends BaseDao {

    public ClazzCourseDao(Context context) {
        super(context);
    }

    public void insert(ClazzCourseBean course) {
        if (null == course) {
            return;
        }
        try {
            openDatabase();
            db.beginTransaction();
            //tags字符串拼接到extraText字段进行存储
            course.extraText = joinGroupIds(course);
            // The caller's bean is changed, because extraText is overwritten with the joined tags
            // before the row is written. This happens even if the insert then fails.
            insertRow(course);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 将ArrayList<ClazzCourseBean>中的数据放到数据库中
     */
    public void insertAll(ArrayList<ClazzCourseBean> courseList) {
        // A null or empty list returns before the database is opened.
        if (courseList == null || courseList.size() < 1) {
            return;
        }

        try {
            openDatabase();
            db.beginTransaction();
            // All rows share one transaction, so one failing insert rolls back the whole batch.
            for (ClazzCourseBean course : courseList) {
                //tags字符串拼接到extraText字段进行存储
                course.extraText = joinGroupIds(course);
                insertRow(course);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 清空表后将ClazzCourseBean列表存储到数据库中
     */
    public void replaceAll(ArrayList<ClazzCourseBean> courseList) {
        try {
            openDatabase();
            db.beginTransaction();
            // The delete and the inserts share one transaction. If any insert throws, or the list
            // is null, the old rows come back and the table is not left empty. An empty list
            // commits an empty table.
            db.execSQL("DELETE FROM T_CLAZZ_COURSE");
            for (ClazzCourseBean course : courseList) {
                //tags字符串拼接到extraText字段进行存储
                course.extraText = joinGroupIds(course);
                insertRow(course);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 群组IDs拼接
     */
    private String joinGroupIds(ClazzCourseBean course) {
        // For tags ["a","b"] the loop builds "a,b," and the trailing comma is cut, giving "a,b".
        // Null or empty tags give "". Once a tag has been appended, lastIndexOf always finds that
        // trailing comma.
        String newGroupIdsString = "";
        if (course.tags != null && !course.tags.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String tag : course.tags) {
                sb.append(tag + ",");
            }
            newGroupIdsString = sb.toString();
            if (newGroupIdsString.lastIndexOf(",") != -1) {
                newGroupIdsString = newGroupIdsString.substring(0,
                        newGroupIdsString.lastIndexOf(","));
            }
        }

        return newGroupIdsString;
    }

    /**
     * Opens nothing and begins no transaction; callers must already have called openDatabase and,
     * where needed, beginTransaction.
     */
    private void insertRow(ClazzCourseBean course) {

        // The 41 values bind by position, so memberCount goes into PUSH_NOTIFICATION_COUNT and
        // memberUpdatedFlag into SUBDATA_LAST_UPDATE_TIME, the same pairing readRow uses. If one
        // list is reordered without the other, every later value shifts into the wrong column.
        db.execSQL(
                "INSERT INTO T_CLAZZ_COURSE ("
                        + "_ID, STATUS, CREATE_TIME, LAST_UPDATE_TIME, INVITATION_CODE, "
                        + "DEPARTMENT_ID, DEPARTMENT_NAME, SCHOOL_ID, SCHOOL_NAME, "
                        + "BOOK_COVER_URL, BOOK_ID, " + "BOOK_NAME, CREATER_ID, "
                        + "CREATER_FULL_NAME, CLAZZ_ID, CLAZZ_NAME, COURSE_NAME, "
                        + "LEARNING_REQUIREMENTS, " + "TEACHING_SCHEDULE, EXAM_ARRANGE,"
                        + "PUSH_NOTIFICATION_COUNT,JOIN_FLAG,SMALL_BOOK_COVER_URL,CUSTOM_COVER,"
                        + "RES_LAST_UPDATE_TIME,NOTICE_LAST_UPDATE_TIME,INTERACTION_LAST_UPDATE_TIME,"
                        + "MEMBER_LAST_UPDATE_TIME,SUBDATA_LAST_UPDATE_TIME,RES_UPDATE,"
                        + "MEMBER_UPDATE,IA_UPDATE,NOTICE_UPDATE,CUSTOM_COVER_URL, "
                        + "SMALL_CUSTOM_COVER_URL," + "COURSE_ID,BOOK_AUTHORS,BOOK_PUBLISHER,EM_GROUP_IDS,STAT_TYPE, CREATOR_AVATAR)"
                        + " VALUES"
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",

                new Object[] { course.clazzCourseId, course.status, course.createTime,
                        course.lastUpdateTime, course.invitationCode, course.departmentId,
                        course.departmentName, course.schoolId, course.schoolName,
                        course.coverImageUrl, course.digitalBookId, course.digitalBookTitle,
                        course.createrId, course.createrFullName, course.clazzId,
                        course.clazzName, course.courseName, course.learningRequirement,
                        course.teachingSchedule, course.examArrange, course.memberCount,
                        course.joinAllowedFlag, course.smallCoverUrl, course.coverManualSet,
                        course.resLastUpdateTime, course.noticeLastUpdateTime,
                        course.interactionLastUpdateTime, course.memberLastUpdateTime,
                        course.memberUpdatedFlag, course.resUpdated, course.memberUpdated,
                        course.interactionUpdated, course.noticeUpdated, course.customCoverUrl,
                        course.smallCustomCoverUrl, course.courseId, course.authors,
                        course.publishers, course.extraText,course.statType, course.avatarUrl });
    }

    /**
     * Updates the row whose _ID equals clazzCourseId; an unknown id changes nothing and raises no
     * error. LAST_UPDATE_TIME and PUSH_NOTIFICATION_COUNT are not in the SET list, so they keep
     * their stored values. Unlike insert, this passes the joined tags directly and leaves
     * course.extraText unchanged.
     */
    public void update(ClazzCourseBean course) {
        if (null == course) {
            return;
        }

        try {
            openDatabase();
            db.beginTransaction();
            db.execSQL(
                    "UPDATE T_CLAZZ_COURSE SET STATUS=?,CREATE_TIME=?, INVITATION_CODE=?,DEPARTMENT_ID=?,"
                            + "DEPARTMENT_NAME=?,SCHOOL_ID=?,SCHOOL_NAME=?,BOOK_COVER_URL=?,BOOK_ID=?,"
                            + "BOOK_NAME=?,CREATER_ID=?,CREATER_FULL_NAME=?,CLAZZ_ID=?,CLAZZ_NAME=?,"
                            + "COURSE_NAME=?,LEARNING_REQUIREMENTS=?,TEACHING_SCHEDULE=?,EXAM_ARRANGE=?,"
                            + "JOIN_FLAG=?,SMALL_BOOK_COVER_URL=?,CUSTOM_COVER=?,RES_LAST_UPDATE_TIME=?,"
                            + "NOTICE_LAST_UPDATE_TIME=?,INTERACTION_LAST_UPDATE_TIME=?,MEMBER_LAST_UPDATE_TIME=?,SUBDATA_LAST_UPDATE_TIME=?,"
                            + "RES_UPDATE=?,MEMBER_UPDATE=?,IA_UPDATE=?,NOTICE_UPDATE=?,CUSTOM_COVER_URL=?, "
                            + "SMALL_CUSTOM_COVER_URL=?," + "COURSE_ID=?,BOOK_AUTHORS=?,BOOK_PUBLISHER=?,EM_GROUP_IDS=?,STAT_TYPE=?, CREATOR_AVATAR = ? "
                            + "WHERE _ID=?",

                    new Object[] { course.status, course.createTime, course.invitationCode,
                            course.departmentId, course.departmentName, course.schoolId,
                            course.schoolName, course.coverImageUrl, course.digitalBookId,
                            course.digitalBookTitle, course.createrId, course.createrFullName,
                            course.clazzId, course.clazzName, course.courseName,
                            course.learningRequirement, course.teachingSchedule,
                            course.examArrange, course.joinAllowedFlag, course.smallCoverUrl,
                            course.coverManualSet, course.resLastUpdateTime,
                            course.noticeLastUpdateTime, course.interactionLastUpdateTime,
                            course.memberLastUpdateTime, course.memberUpdatedFlag, course.resUpdated,
                            course.memberUpdated, course.interactionUpdated, course.noticeUpdated,
                            course.customCoverUrl, course.smallCustomCoverUrl, course.courseId,
                            course.authors, course.publishers, joinGroupIds(course), course.statType,
                            course.avatarUrl, course.clazzCourseId });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * field must be "learning_requirements", "teaching_schedule" or "exam_arrange", each mapped to
     * its upper-case column. content is bound as a parameter rather than spliced into the SQL.
     */
    public void updateTextField(String _id, String content, String field) {
        openDatabase();
        String sql = null;
        if ("learning_requirements".equals(field)) {
            sql = "UPDATE T_CLAZZ_COURSE SET LEARNING_REQUIREMENTS=? WHERE _ID=?";
        } else if ("teaching_schedule".equals(field)) {
            sql = "UPDATE T_CLAZZ_COURSE SET TEACHING_SCHEDULE=? WHERE _ID=?";
        } else if ("exam_arrange".equals(field)) {
            sql = "UPDATE T_CLAZZ_COURSE SET EXAM_ARRANGE=? WHERE _ID=?";
        }

        db.execSQL(sql, new Object[] { content, _id });
        closeDatabase();
    }

    public ArrayList<ClazzCourseBean> findAll() {
        ArrayList<ClazzCourseBean> courseList = new ArrayList<ClazzCourseBean>();
        openDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM T_CLAZZ_COURSE", null);
        // Every row goes through readRow, so it gets the same mapping as findById and the other
        // finders.
        while (cursor.moveToNext()) {
            ClazzCourseBean course = readRow(cursor);
            courseList.add(course);
        }
        cursor.close();
        closeDatabase();

        return courseList;
    }

    /**
     * 查询当前用户创建的开放课程；creator只用于判空
     */
    public ArrayList<ClazzCourseBean> findOpenByCreator(String creator) {
        UserInfo userInfo = MTApp.getInstance().getUserInfo();
        // Returns null rather than an empty list when no user info is available or creator is
        // empty. Rows are then filtered by the current user's userId, not by creator.
        if(userInfo == null || TextUtils.isEmpty(creator)){
            return null;
        }

        ArrayList<ClazzCourseBean> courseList = new ArrayList<ClazzCourseBean>();
        openDatabase();
        // Only rows with STATUS 'OPEN' are included, ordered by the stored CREATE_TIME values in
        // descending order.
        Cursor cursor = db.rawQuery("SELECT * FROM T_CLAZZ_COURSE WHERE STATUS ='OPEN' AND CREATER_ID" + " =? "
                 + " ORDER BY CREATE_TIME DESC" , new String[]{userInfo.userId});
        while (cursor.moveToNext()) {
            ClazzCourseBean course = readRow(cursor);
            courseList.add(course);
        }
        cursor.close();
        closeDatabase();

        return courseList;
    }



    public ArrayList<ClazzCourseBean> findOpen() {
        ArrayList<ClazzCourseBean> courseList = new ArrayList<ClazzCourseBean>();
        openDatabase();
        // Courses marked 'CLOSED' by closeCourse are left out here.
        Cursor cursor = db.rawQuery("SELECT * FROM T_CLAZZ_COURSE WHERE STATUS ='OPEN'", null);
        while (cursor.moveToNext()) {
            ClazzCourseBean course = readRow(cursor);
            courseList.add(course);
        }
        cursor.close();
        closeDatabase();

        return courseList;
    }

    public ClazzCourseBean findById(String _ID) {
        ClazzCourseBean course = null;
        openDatabase();
        // Only the first matching row is read; an unknown _ID returns null.
        Cursor cursor = db.rawQuery("SELECT * FROM T_CLAZZ_COURSE WHERE _ID=?", new String[] { _ID });
        if (cursor.moveToFirst()) {
            course = readRow(cursor);
        }

        cursor.close();
        closeDatabase();
        return course;
    }

    /**
     * The cursor must already be on a row. Columns are looked up by name, and getColumnIndex
     * returns -1 for a column the query did not return, which makes the following get call fail.
     */
    private ClazzCourseBean readRow(Cursor cursor) {
        ClazzCourseBean course = new ClazzCourseBean();
        course.clazzCourseId = cursor.getString(cursor.getColumnIndex("_ID"));
        course.status = cursor.getString(cursor.getColumnIndex("STATUS"));
        course.createTime = cursor.getString(cursor.getColumnIndex("CREATE_TIME"));
        course.lastUpdateTime = cursor.getString(cursor.getColumnIndex("LAST_UPDATE_TIME"));
        course.invitationCode = cursor.getString(cursor.getColumnIndex("INVITATION_CODE"));
        course.departmentId = cursor.getString(cursor.getColumnIndex("DEPARTMENT_ID"));
        course.departmentName = cursor.getString(cursor.getColumnIndex("DEPARTMENT_NAME"));
        course.schoolId = cursor.getString(cursor.getColumnIndex("SCHOOL_ID"));
        course.schoolName = cursor.getString(cursor.getColumnIndex("SCHOOL_NAME"));
        course.coverImageUrl = cursor.getString(cursor.getColumnIndex("BOOK_COVER_URL"));
        course.smallCoverUrl = cursor.getString(cursor.getColumnIndex("SMALL_BOOK_COVER_URL"));
        course.digitalBookId = cursor.getString(cursor.getColumnIndex("BOOK_ID"));
        course.digitalBookTitle = cursor.getString(cursor.getColumnIndex("BOOK_NAME"));
        course.createrId = cursor.getString(cursor.getColumnIndex("CREATER_ID"));
        course.createrFullName = cursor.getString(cursor.getColumnIndex("CREATER_FULL_NAME"));
        course.avatarUrl = cursor.getString(cursor.getColumnIndex("CREATOR_AVATAR"));
        course.clazzId = cursor.getString(cursor.getColumnIndex("CLAZZ_ID"));
        course.clazzName = cursor.getString(cursor.getColumnIndex("CLAZZ_NAME"));
        course.courseName = cursor.getString(cursor.getColumnIndex("COURSE_NAME"));
        course.learningRequirement = cursor.getString(cursor.getColumnIndex("LEARNING_REQUIREMENTS"));
        course.teachingSchedule = cursor.getString(cursor.getColumnIndex("TEACHING_SCHEDULE"));
        course.examArrange = cursor.getString(cursor.getColumnIndex("EXAM_ARRANGE"));
        course.joinAllowedFlag = cursor.getString(cursor.getColumnIndex("JOIN_FLAG"));
        // This mirrors insertRow, which stores memberCount in PUSH_NOTIFICATION_COUNT.
        course.memberCount = cursor.getInt(cursor.getColumnIndex("PUSH_NOTIFICATION_COUNT"));
        course.customCoverUrl = cursor.getString(cursor.getColumnIndex("CUSTOM_COVER_URL"));
        course.smallCustomCoverUrl = cursor.getString(cursor.getColumnIndex("SMALL_CUSTOM_COVER_URL"));
        course.coverManualSet = cursor.getString(cursor.getColumnIndex("CUSTOM_COVER"));

        course.resLastUpdateTime = cursor.getString(cursor.getColumnIndex("RES_LAST_UPDATE_TIME"));
        course.noticeLastUpdateTime = cursor.getString(cursor
                .getColumnIndex("NOTICE_LAST_UPDATE_TIME"));
        course.interactionLastUpdateTime = cursor.getString(cursor
                .getColumnIndex("INTERACTION_LAST_UPDATE_TIME"));
        course.memberLastUpdateTime = cursor.getString(cursor
                .getColumnIndex("MEMBER_LAST_UPDATE_TIME"));
        // This mirrors insertRow, which stores memberUpdatedFlag in SUBDATA_LAST_UPDATE_TIME.
        course.memberUpdatedFlag = cursor.getString(cursor.getColumnIndex("SUBDATA_LAST_UPDATE_TIME"));

        course.resUpdated = cursor.getString(cursor.getColumnIndex("RES_UPDATE"));
        course.memberUpdated = cursor.getString(cursor.getColumnIndex("MEMBER_UPDATE"));
        course.interactionUpdated = cursor.getString(cursor.getColumnIndex("IA_UPDATE"));
        course.noticeUpdated = cursor.getString(cursor.getColumnIndex("NOTICE_UPDATE"));

        course.courseId = cursor.getString(cursor.getColumnIndex("COURSE_ID"));
        course.authors = cursor.getString(cursor.getColumnIndex("BOOK_AUTHORS"));
        course.publishers = cursor.getString(cursor.getColumnIndex("BOOK_PUBLISHER"));
        course.extraText = cursor.getString(cursor.getColumnIndex("EM_GROUP_IDS"));
        // extraText must be read first, because splitGroupIds rebuilds tags from it.
        course.tags = splitGroupIds(course);

        course.statType = cursor.getString(cursor.getColumnIndex("STAT_TYPE"));

        return course;
    }

    /**
     * "a,b" gives ["a","b"] and "a" gives ["a"]. String.split drops trailing empty strings, so
     * "a," gives ["a"]. Empty extraText with null tags gives an empty list.
     */
    private ArrayList<String> splitGroupIds(ClazzCourseBean course) {
        ArrayList<String> groupIds = new ArrayList<String>();
        String newGroupIdsString = course.extraText;
        if(!TextUtils.isEmpty(newGroupIdsString) || course.tags != null ){
            if (newGroupIdsString.lastIndexOf(",") != -1) {
                String[] arrIds = newGroupIdsString.split(",");
                for (String id : arrIds) {
                    groupIds.add(id);
                }
            }else{
                groupIds.add(newGroupIdsString);
            }
        }
        return groupIds;
    }

    /**
     * 关课操作
     */
    public void closeCourse(String clazzCourseId) {
        openDatabase();
        // Once STATUS is 'CLOSED', the course no longer appears in findOpen or findOpenByCreator.
        db.execSQL("UPDATE T_CLAZZ_COURSE SET STATUS=? WHERE _ID=?", new String[] {
                "CLOSED", clazzCourseId });
        closeDatabase();
    }

    public void updateJoinFlag(String _id, String joinFlag) {
        openDatabase();
        db.execSQL("UPDATE T_CLAZZ_COURSE SET JOIN_FLAG=? WHERE _ID=?", new String[] { joinFlag,
                _id });
        closeDatabase();
    }

    /**
     * 批量更新课程的推送通知数
     */
    public void updatePushCounts(ArrayList<Category> courses) {

        try {
            openDatabase();
            db.beginTransaction();

            // Each Category's label is used as the _ID and its level, formatted with %d, as the
            // new count; for example, level 3 is stored as "3". Labels that match no row change
            // nothing. The whole batch commits or rolls back as one.
            for (Category category : courses) {
                db.execSQL(
                        "UPDATE T_CLAZZ_COURSE SET PUSH_NOTIFICATION_COUNT=? WHERE _ID=?",
                        new String[] { String.format("%d", category.level) , category.label});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }

    }

    /**
     * 更新一门课程的推送通知数
     */
    public void updatePushCount(String _id, int pushCount) {

        openDatabase();
        // The count is bound as its decimal string, for example 5 becomes "5".
        db.execSQL("UPDATE T_CLAZZ_COURSE SET PUSH_NOTIFICATION_COUNT=? WHERE _ID=?",
                new String[] { String.valueOf(pushCount), _id });
        closeDatabase();
    }

    public void deleteById(String _id) {
        openDatabase();
        // An _ID that matches no row deletes nothing and raises no error.
        db.execSQL("DELETE FROM T_CLAZZ_COURSE WHERE _ID=?", new String[] { _id });
        closeDatabase();
    }

    public void updateResUpdate(String _id, String resUpdate) {

        openDatabase();
        db.execSQL("UPDATE T_CLAZZ_COURSE SET RES_UPDATE=? WHERE _ID=?", new String[] { resUpdate,
                _id });
        closeDatabase();
    }

    public void updateMemberUpdate(String _id, String memberUpdate) {

        openDatabase();
        db.execSQL("UPDATE T_CLAZZ_COURSE SET MEMBER_UPDATE=? WHERE _ID=?", new String[] {
                memberUpdate, _id });
        closeDatabase();
    }

    /**
     * synchronized locks only this DAO instance, so it is not serialized with the other methods'
     * unsynchronized writes or with other instances.
     */
    public synchronized void updateIaUpdate(String _id, String iaUpdate) {

        try {
            openDatabase();
            db.beginTransaction();
            db.execSQL("UPDATE T_CLAZZ_COURSE SET IA_UPDATE=? WHERE _ID=?", new String[] {
                    iaUpdate, _id });
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }

    }

    public void updateNoticeUpdate(String _id, String noticeUpdate) {

        openDatabase();
        // Runs without a transaction, so an exception here reaches the caller and closeDatabase is
        // skipped.
        db.execSQL("UPDATE T_CLAZZ_COURSE SET NOTICE_UPDATE=? WHERE _ID=?", new String[] {
                noticeUpdate, _id });
        closeDatabase();
    }

}
