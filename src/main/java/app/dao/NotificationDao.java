/*
 * Stores course notifications in T_NOTIFICATION using CourseSetting objects as carriers.
 * insertNotification and readNotification map the bean fields to columns in mirrored order. Flags
 * are updated in place by markSynced and markDeleted, while deleteNotification removes a row
 * outright. Each public method opens and closes the database itself.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import com.galsavio.bean.CourseSetting;

import java.util.ArrayList;

/**
 * 班级公告 ClassName: NotificationDao
 *
 */
public class NotificationDao extends BaseDao {

    public NotificationDao(Context context) {
        super(context);
    }

    public void saveNotification(CourseSetting c) {
        try {
            openDatabase();
            db.beginTransaction();
            insertNotification(c);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * A null or empty list returns before anything is touched, so existing rows for the course are
     * kept rather than cleared.
     */
    public void replaceNotifications(ArrayList<CourseSetting> list, String courseId) {
        if (list == null || list.size() < 1) {
            return;
        }
        try {
            openDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM T_NOTIFICATION WHERE CLAZZ_COURSE_ID = ?", new String[] {
                    courseId
            });
            for (CourseSetting c : list) {
                insertNotification(c);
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
     * Field-to-column mapping: courseId→_ID, remark→CLAZZ_COURSE_ID, getValue()→CREATE_TIME,
     * name→CONTENT, startTime→CREATER_ID, visibleFlag→SYNC_FLAG, disabledFlag→DELETE_FLAG.
     * readNotification must stay in step with it.
     */
    private void insertNotification(CourseSetting c) {
        String sql = "INSERT INTO T_NOTIFICATION ("
                + "_ID, " + "CLAZZ_COURSE_ID, " + "CREATE_TIME, " + "CONTENT, " + "CREATER_ID, "
                + "SYNC_FLAG, " + "DELETE_FLAG) " + "VALUES(?,?,?,?,?,?,?)";
        db.execSQL(sql, new String[] {
                c.courseId, c.remark, c.getValue(), c.name, c.startTime,
                c.visibleFlag, c.disabledFlag
        });
    }

    /**
     * Sorted by CREATE_TIME descending; the order follows the stored value's type, since times are
     * bound as strings.
     */
    public ArrayList<CourseSetting> loadNotifications(String courseId) {
        ArrayList<CourseSetting> list = new ArrayList<CourseSetting>();
        openDatabase();
        Cursor cur = db.rawQuery(
                "SELECT * FROM T_NOTIFICATION WHERE CLAZZ_COURSE_ID = ? ORDER BY CREATE_TIME DESC",
                new String[] {
                    courseId
                });
        while (cur.moveToNext()) {
            list.add(readNotification(cur));
        }
        cur.close();
        closeDatabase();
        return list;
    }

    private CourseSetting readNotification(Cursor c) {
        CourseSetting b = new CourseSetting();
        b.courseId = c.getString(c.getColumnIndex("_ID")); // 公告 ID
        b.name = c.getString(c.getColumnIndex("CONTENT")); // 公告内容
        b.remark = c.getString(c.getColumnIndex("CLAZZ_COURSE_ID"));// 课程ID
        b.startTime = c.getString(c.getColumnIndex("CREATER_ID")); // 创建者
        // ID
        b.setValue(c.getString(c.getColumnIndex("CREATE_TIME"))); // 公告时间
        b.visibleFlag = c.getString(c.getColumnIndex("SYNC_FLAG")); // 同步标记
        b.disabledFlag = c.getString(c.getColumnIndex("DELETE_FLAG")); // 删除标记
        return b;
    }

    /**
     * Only SYNC_FLAG changes; the row is matched by its _ID.
     */
    public void markSynced(String f, String id) {
        openDatabase();
        db.execSQL("UPDATE T_NOTIFICATION SET SYNC_FLAG=? WHERE _ID=?", new String[] { f, id });
        closeDatabase();
    }

    /**
     * Sets both flags in one statement; the row itself stays in the table.
     */
    public void markDeleted(String d, String f, String id) {
        openDatabase();
        String sql = "UPDATE T_NOTIFICATION SET DELETE_FLAG=?,SYNC_FLAG=? WHERE _ID=?";
        String[] args = new String[] { d, f, id };
        db.execSQL(sql, args);
        closeDatabase();
    }

    public void deleteNotification(String id) {
        openDatabase();
        db.execSQL("DELETE FROM T_NOTIFICATION WHERE _ID = ?", new String[]{id});
        closeDatabase();
    }
}
