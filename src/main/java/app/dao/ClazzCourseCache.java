/*
 * Reads and updates per-course cache data in a local SQLite database through the db handle
 * inherited from BaseDao. Each public method wraps its work in openDatabase and closeDatabase, so
 * the private helpers that touch db must only run between those two calls. The sync-flag methods
 * change a course's file rows from SYNC_FLAG 'Y' to 'N'. That removes the course from
 * getSyncedClazzCourses, whose query joins only 'Y' rows. getClazzCourses lists every course row
 * without looking at its files.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import com.galsavio.bean.CacheManagerBean;
import com.galsavio.mosoteach.R;

import java.util.ArrayList;

/**
 * 
 * 课程缓存
 * 
 * 
 */
public class ClazzCourseCache extends BaseDao {

    public ClazzCourseCache(Context context) {
        super(context);
    }

    /**
     * A null item returns before the database is opened, so nothing is touched.
     */
    public void clearSyncFlag(CacheManagerBean item) {
        if (item == null) {
            return;
        }
        try {
            openDatabase();
            clearSyncFlagFor(item);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * The database is opened once for the whole list, but no transaction is used. If one update
     * throws, the loop stops, rows already updated stay updated, and the exception is only
     * printed.
     */
    public void clearSyncFlags(ArrayList<CacheManagerBean> items) {
        if (items == null || items.size() < 1) {
            return;
        }
        try {
            openDatabase();
            for (CacheManagerBean item : items) {
                clearSyncFlagFor(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
    }

    /**
     * Expects db to be open and item to be non-null, since its clazzCourseId is read. Only rows
     * currently flagged 'Y' change; rows with any other flag are left as they are.
     */
    private void clearSyncFlagFor(CacheManagerBean item) {
        db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET SYNC_FLAG ='N' WHERE CLAZZ_COURSE_ID=? AND SYNC_FLAG ='Y'",
            new Object[]{
                item.clazzCourseId
            });
    }

    /**
     * 获取详细缓存列表
     * 
     * @return
     */
    public ArrayList<CacheManagerBean> getSyncedClazzCourses() {
        ArrayList<CacheManagerBean> sources = new ArrayList<CacheManagerBean>();
        openDatabase();
        try {
            // Because of the inner join and the 'Y' filter, a course with no synced file is left
            // out, and FILE_TOTAL_LENGTH sums only synced rows. For example, files of 100 and 250
            // flagged 'Y' plus one of 50 flagged 'N' give 350.
            Cursor cursor = db.rawQuery(
                "SELECT cc._ID as CC_ID,cc.CLAZZ_NAME,cc.COURSE_NAME,cc.SMALL_BOOK_COVER_URL,cc.SMALL_CUSTOM_COVER_URL,cc.CUSTOM_COVER,sum(ccFile.FILE_LENGTH) as FILE_TOTAL_LENGTH FROM T_CLAZZ_COURSE cc,T_CLAZZ_COURSE_FILE ccFile WHERE ccFile.CLAZZ_COURSE_ID=cc._ID AND ccFile.SYNC_FLAG='Y' GROUP BY ccFile.CLAZZ_COURSE_ID",
                null);
            while (cursor.moveToNext()) {
                sources.add(readSyncedCourse(cursor));
            }
            cursor.close();
        } catch (Exception e) {
            // On failure the list is still returned, holding whatever rows were read before the
            // exception, possibly none.
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return sources;
    }

    /**
     * The title is built by passing the class and course names to the clazz_course_name_format
     * string resource. The total size comes from the summed FILE_TOTAL_LENGTH column of the
     * grouped query.
     */
    private CacheManagerBean readSyncedCourse(Cursor cursor) {
        CacheManagerBean item = new CacheManagerBean("clazzCourse");
        item.clazzCourseId = cursor.getString(cursor.getColumnIndex("CC_ID"));
        String clazzName = cursor.getString(cursor.getColumnIndex("CLAZZ_NAME"));
        String courseName = cursor.getString(cursor.getColumnIndex("COURSE_NAME"));
        item.title = clazzName;
        item.title = context.getString(R.string.clazz_course_name_format, clazzName, courseName);
        item.coverBook = cursor.getString(cursor.getColumnIndex("SMALL_BOOK_COVER_URL"));
        item.isCustom = cursor.getString(cursor.getColumnIndex("CUSTOM_COVER"));
        item.coverCustom = cursor.getString(cursor.getColumnIndex("SMALL_CUSTOM_COVER_URL"));
        item.setTotalSize(cursor.getLong(cursor.getColumnIndex("FILE_TOTAL_LENGTH")));
        return item;
    }

    /**
     * Returns one bean per course row, including courses with no files. The total size is not set
     * here.
     */
    public ArrayList<CacheManagerBean> getClazzCourses() {
        ArrayList<CacheManagerBean> sources = new ArrayList<CacheManagerBean>();
        openDatabase();
        Cursor cursor = db
            .rawQuery(
                "SELECT _ID,CLAZZ_NAME,COURSE_NAME,SMALL_BOOK_COVER_URL,CUSTOM_COVER,SMALL_CUSTOM_COVER_URL  FROM T_CLAZZ_COURSE",
                null);
        while (cursor.moveToNext()) {
            sources.add(readCourse(cursor));
        }
        cursor.close();
        closeDatabase();
        return sources;
    }

    /**
     * Same mapping as readSyncedCourse, but the id comes from the plain _ID column and no size
     * column is read.
     */
    private CacheManagerBean readCourse(Cursor cursor) {
        CacheManagerBean item = new CacheManagerBean();
        item.clazzCourseId = cursor.getString(cursor.getColumnIndex("_ID"));
        String clazzName = cursor.getString(cursor.getColumnIndex("CLAZZ_NAME"));
        String courseName = cursor.getString(cursor.getColumnIndex("COURSE_NAME"));
        item.title = context.getString(R.string.clazz_course_name_format, clazzName, courseName);
        item.coverBook = cursor.getString(cursor.getColumnIndex("SMALL_BOOK_COVER_URL"));
        item.isCustom = cursor.getString(cursor.getColumnIndex("CUSTOM_COVER"));
        item.coverCustom = cursor.getString(cursor.getColumnIndex("SMALL_CUSTOM_COVER_URL"));
        return item;
    }

}
