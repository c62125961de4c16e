/*
 * Keeps one text blob per course and per kind in T_CC_SUBFUNCTION_CACHE, and the TYPE column tells
 * the two kinds apart. Each public save, get and clear method only picks the type constant, or
 * calls a private helper with it. The helpers open and close the database around every call. save
 * updates an existing matching row in place instead of adding another, and inserts only when none
 * exists.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

public class SubfunctionCache extends BaseDao {
    /**
     * These are the values stored in the TYPE column. Changing one leaves rows saved under the old
     * value unreachable.
     */
    private final String normalType = "n", cpType = "cp";

    public SubfunctionCache(Context context) {
        super(context);
    }

    public void saveNormal(String clazzCourseId, String content) {
        save(clazzCourseId, content, normalType);
    }

    public void saveCp(String clazzCourseId, String content) {
        save(clazzCourseId, content, cpType);
    }

    private void save(String clazzCourseId, String content, String type) {
        // An empty course id or empty content writes nothing, so save cannot blank a cache;
        // clearNormal and clearCp do that.
        if (TextUtils.isEmpty(clazzCourseId) || TextUtils.isEmpty(content)) {
            return;
        }
        try {
            openDatabase();
            db.beginTransaction();
            // The lookup and the following write share one transaction, so they commit together.
            // When several rows match, only the first one's _ID is updated.
            Cursor cursor = db.rawQuery(
                "SELECT _ID FROM T_CC_SUBFUNCTION_CACHE WHERE CLAZZ_COURSE_ID=? AND TYPE=?",
                new String[]{
                    clazzCourseId, type
                });
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex("_ID"));
                // The cursor is closed before execSQL runs, on both branches.
                cursor.close();
                db.execSQL("UPDATE T_CC_SUBFUNCTION_CACHE SET CONTENT=? WHERE _ID=?", new Object[]{
                    content, id
                });
            } else {
                cursor.close();
                db.execSQL(
                    "INSERT INTO T_CC_SUBFUNCTION_CACHE (CLAZZ_COURSE_ID,CONTENT,TYPE) VALUES(?,?,?)",
                    new String[]{
                        clazzCourseId, content, type
                    });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    public String getNormal(String clazzCourseId) {
        return query(clazzCourseId, normalType);
    }

    public String getCp(String clazzCourseId) {
        return query(clazzCourseId, cpType);
    }

    /**
     * Returns null when no row exists for that course and type.
     */
    private String query(String clazzCourseId, String type) {
        String content = null;
        openDatabase();
        Cursor cursor = db.rawQuery(
            "SELECT CONTENT FROM T_CC_SUBFUNCTION_CACHE WHERE CLAZZ_COURSE_ID=? AND TYPE=?",
            new String[]{
                clazzCourseId, type
            });
        if (cursor.moveToFirst()) {
            content = cursor.getString(cursor.getColumnIndex("CONTENT"));
        }
        cursor.close();
        closeDatabase();
        return content;
    }

    /**
     * The row is kept and its CONTENT set to an empty string, so getNormal then returns "" rather
     * than null.
     */
    public void clearNormal(String clazzCourseId) {
        openDatabase();
        db.execSQL("UPDATE T_CC_SUBFUNCTION_CACHE SET CONTENT=? WHERE CLAZZ_COURSE_ID=? AND TYPE=?",
            new String[]{
                "", clazzCourseId, normalType
            });
        closeDatabase();
    }

    /**
     * Unlike clearNormal, this deletes the row, so getCp then returns null.
     */
    public void clearCp(String clazzCourseId) {
        openDatabase();
        db.execSQL("DELETE FROM T_CC_SUBFUNCTION_CACHE WHERE CLAZZ_COURSE_ID=? AND TYPE=?",
            new String[]{
                clazzCourseId, cpType
            });
        closeDatabase();
    }
}
