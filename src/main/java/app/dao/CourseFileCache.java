/*
 * Stores course file records in T_CLAZZ_COURSE_FILE and reads them back as CourseResourceBean
 * objects. insertFile and readFile are the two halves of one mapping between bean fields and
 * columns. Several fields go to columns with unrelated names, for example sortIndex to
 * PUSH_REMIND_COUNT and viewCount to UNVIEW_COUNT. Because both methods use the same pairing, a
 * written value comes back into the same field, so the two must be changed together. The bulk
 * writers run inside one transaction, while most single-field updaters run one statement between
 * openDatabase and closeDatabase.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.galsavio.bean.KeyValueBean;
import com.galsavio.bean.NamedItemBean;
import com.galsavio.bean.ContactInfo;
import com.galsavio.bean.CourseResourceBean;

import java.util.ArrayList;

/**
 * 课程文件的缓存
 * 
 * 
 */
public class CourseFileCache extends BaseDao {
    public CourseFileCache(Context context) {
        super(context);
    }

    /**
     * 缓存课程文件
     * 
     * @param file
     */
    public void saveFile(CourseResourceBean file) {
        try {
            openDatabase();
            // setTransactionSuccessful is only reached if the insert succeeds. Otherwise
            // endTransaction in the finally block rolls the insert back.
            db.beginTransaction();
            insertFile(file);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 缓存课程文件列表
     * 
     * @param fileArray
     */
    public void saveFiles(ArrayList<CourseResourceBean> fileArray) {
        // A null or empty list returns without opening the database.
        if (fileArray == null || fileArray.size() < 1) {
            return;
        }

        try {
            openDatabase();
            db.beginTransaction();
            // All inserts share one transaction, so one failing insert also rolls back every
            // earlier insert in the same batch.
            for (CourseResourceBean file : fileArray) {
                insertFile(file);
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
     * 更新课程文件列表
     * 
     * @param fileArray
     * @param clazzCourseId
     */
    public void replaceFiles(ArrayList<CourseResourceBean> fileArray, String clazzCourseId) {
        // An empty list returns early without deleting anything. Removing all files of a course
        // goes through deleteFilesByCourse instead.
        if (fileArray == null || fileArray.size() < 1 || TextUtils.isEmpty(clazzCourseId)) {
            return;
        }

        try {
            openDatabase();
            db.beginTransaction();
            // The delete and the inserts commit together. If any insert throws, the deleted rows
            // are restored. The delete uses the clazzCourseId parameter, but each inserted row
            // takes CLAZZ_COURSE_ID from its own bean.
            db.execSQL("DELETE FROM T_CLAZZ_COURSE_FILE WHERE CLAZZ_COURSE_ID = ?", new String[]{
                clazzCourseId
            });
            for (CourseResourceBean file : fileArray) {
                insertFile(file);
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
     * The 40 values are matched to the 40 listed columns by position, so reordering either list
     * shifts data into the wrong column. Numbers become strings through "" + value, and the two
     * booleans are stored as "Y" or "N". The caller must have opened db and manages any
     * transaction.
     */
    private void insertFile(CourseResourceBean file) {
        db.execSQL(
            "INSERT INTO T_CLAZZ_COURSE_FILE (_ID, CLAZZ_COURSE_ID, NAME, EXT_NAME, FILE_LENGTH, META_WIDTH, META_HEIGHT,META_DURATION,CREATE_TIME,CREATER_ID,CREATER_FULL_NAME,TYPE_CODE,TYPE_NAME,TYPE_ICON_URL,SYNC_FLAG,DELETE_FLAG,THUMBNAIL_IMAGE_URL,GROUP_ID,GROUP_NAME,MIME_TYPE,VIEW_COUNT,VIEW_STATUS,RELEASE_STATUS,RELEASE_TYPE,RELEASE_TIME,DISPLAY_ORDER,SCORE,OBTAIN_SCORE,LEARN_REQ,PUSH_REMIND_COUNT,KPS,UNVIEW_COUNT,IS_FROM_CIRCLE,DRAG_ALLOWED, DICT_ITEM_ORDER, OPERATER_NAME, OPERATER_ROLE, SORTABLE_NAME, RES_DISPLAY_ORDER, CREATE_TIME_TS)"
                    + "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?, ?, ?, ?, ?, ?, ?)",
            new String[]{
                file.resId, file.clazzCourseId, file.getFileName(), file.extName,
                "" + file.getFileLength(), "" + file.metaWidth, "" + file.metaHeight,
                "" + file.metaDuration, file.getCreateTime(), file.createrId,
                file.createrFullName, file.typeCodeValue, file.typeName, file.typeIconUrl,
                file.syncFlag, file.deleteFlag, file.thumbnailUrl, file.groupId, file.groupName,
                file.mimeType, "" + file.unviewCount, file.viewStatus, file.releaseStatus,
                file.releaseType, file.releaseTime, "" + file.groupType, "" + file.score,
                "" + file.obtainScore, file.learnRequirement, "" + file.sortIndex, file.kpList,
                "" + file.viewCount, file.shared ? "Y" : "N", file.locked ? "Y" : "N",
                file.dictDescription, file.operatorName, file.operatorRole, file.publishers,
                "" + file.pageCount, "" + file.lastUpdate
            });
    }

    /**
     * 获取课程文件列表
     * 
     * @param clazzCourseId
     * @return
     */
    public ArrayList<CourseResourceBean> listFiles(String clazzCourseId) {
        ArrayList<CourseResourceBean> fileArray = new ArrayList<CourseResourceBean>();
        openDatabase();
        // Rows come back with CREATE_TIME ascending, and NAME descending among rows with the same
        // time. An unknown course id yields an empty list.
        Cursor cursor = db.rawQuery(
            "SELECT * FROM T_CLAZZ_COURSE_FILE WHERE CLAZZ_COURSE_ID = ? ORDER BY CREATE_TIME, NAME DESC",
            new String[]{
                clazzCourseId
            });
        while (cursor.moveToNext()) {
            fileArray.add(readFile(cursor));
        }
        cursor.close();
        closeDatabase();
        return fileArray;
    }

    /**
     * 获取一个课程文件的记录
     * 
     * @param fileId
     * @return
     */
    public CourseResourceBean getFile(String fileId) {
        openDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM T_CLAZZ_COURSE_FILE WHERE _ID = ?", new String[]{
            fileId
        });
        CourseResourceBean file = null;
        // Returns null when no row matches. If several rows shared an _ID, only the first would be
        // read.
        if (cursor.moveToFirst()) {
            file = readFile(cursor);
        }
        cursor.close();
        closeDatabase();
        return file;
    }

    /**
     * Columns are looked up by name because the queries use SELECT *. Each column is read into the
     * same field that insertFile wrote it from, which keeps the mapping round-trip.
     */
    private CourseResourceBean readFile(Cursor cursor) {
        CourseResourceBean file = new CourseResourceBean();
        file.resId = cursor.getString(cursor.getColumnIndex("_ID"));
        file.clazzCourseId = cursor.getString(cursor.getColumnIndex("CLAZZ_COURSE_ID"));
        file.setFileName(cursor.getString(cursor.getColumnIndex("NAME")));
        file.extName = cursor.getString(cursor.getColumnIndex("EXT_NAME"));
        file.setFileLength(cursor.getLong(cursor.getColumnIndex("FILE_LENGTH")));
        file.metaWidth = cursor.getInt(cursor.getColumnIndex("META_WIDTH"));
        file.metaHeight = cursor.getInt(cursor.getColumnIndex("META_HEIGHT"));
        file.metaDuration = cursor.getInt(cursor.getColumnIndex("META_DURATION"));
        file.setCreateTime(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
        file.createrId = cursor.getString(cursor.getColumnIndex("CREATER_ID"));
        file.createrFullName = cursor.getString(cursor.getColumnIndex("CREATER_FULL_NAME"));
        file.typeCodeValue = cursor.getString(cursor.getColumnIndex("TYPE_CODE"));
        file.typeName = cursor.getString(cursor.getColumnIndex("TYPE_NAME"));
        file.typeIconUrl = cursor.getString(cursor.getColumnIndex("TYPE_ICON_URL"));
        file.syncFlag = cursor.getString(cursor.getColumnIndex("SYNC_FLAG"));
        file.deleteFlag = cursor.getString(cursor.getColumnIndex("DELETE_FLAG"));
        file.thumbnailUrl = cursor.getString(cursor.getColumnIndex("THUMBNAIL_IMAGE_URL"));
        file.groupId = cursor.getString(cursor.getColumnIndex("GROUP_ID"));
        file.groupName = cursor.getString(cursor.getColumnIndex("GROUP_NAME"));
        file.mimeType = cursor.getString(cursor.getColumnIndex("MIME_TYPE"));
        file.unviewCount = cursor.getInt(cursor.getColumnIndex("VIEW_COUNT"));
        file.viewCount = cursor.getInt(cursor.getColumnIndex("UNVIEW_COUNT"));
        file.viewStatus = cursor.getString(cursor.getColumnIndex("VIEW_STATUS"));
        file.releaseStatus = cursor.getString(cursor.getColumnIndex("RELEASE_STATUS"));
        file.releaseType = cursor.getString(cursor.getColumnIndex("RELEASE_TYPE"));
        file.releaseTime = cursor.getString(cursor.getColumnIndex("RELEASE_TIME"));
        file.groupType = cursor.getInt(cursor.getColumnIndex("DISPLAY_ORDER"));
        file.score = cursor.getInt(cursor.getColumnIndex("SCORE"));
        file.obtainScore = cursor.getInt(cursor.getColumnIndex("OBTAIN_SCORE"));
        file.learnRequirement = cursor.getString(cursor.getColumnIndex("LEARN_REQ"));
        file.kpList = cursor.getString(cursor.getColumnIndex("KPS"));
        file.sortIndex = cursor.getInt(cursor.getColumnIndex("PUSH_REMIND_COUNT"));
        // Only an exact "Y" gives true; null or any other text gives false.
        file.shared = "Y".equals(cursor.getString(cursor.getColumnIndex("IS_FROM_CIRCLE")));
        file.locked = "Y".equals(cursor.getString(cursor.getColumnIndex("DRAG_ALLOWED")));
        file.dictDescription = cursor.getString(cursor.getColumnIndex("DICT_ITEM_ORDER"));
        file.operatorName = cursor.getString(cursor.getColumnIndex("OPERATER_NAME"));
        file.operatorRole = cursor.getString(cursor.getColumnIndex("OPERATER_ROLE"));
        file.createrId = cursor.getString(cursor.getColumnIndex("CREATER_ID"));
        file.publishers = cursor.getString(cursor.getColumnIndex("SORTABLE_NAME"));
        file.pageCount = cursor.getInt(cursor.getColumnIndex("RES_DISPLAY_ORDER"));
        file.lastUpdate = cursor.getLong(cursor.getColumnIndex("CREATE_TIME_TS"));
        return file;
    }

    /**
     * 删除课程下的文件列表
     * 
     * @param clazzCourseId
     */
    public void deleteFilesByCourse(String clazzCourseId) {
        // A single statement with no transaction or exception handling; it removes every file row
        // of the course.
        openDatabase();
        db.execSQL("DELETE FROM T_CLAZZ_COURSE_FILE WHERE CLAZZ_COURSE_ID = ?", new String[]{
            clazzCourseId
        });
        closeDatabase();
    }

    /**
     * 删除一个课程文件
     * 
     * @param fileId
     */
    public void deleteFile(String fileId) {
        openDatabase();
        db.execSQL("DELETE FROM T_CLAZZ_COURSE_FILE WHERE _ID = ?", new String[]{
            fileId
        });
        closeDatabase();
    }

    /**
     * 重命名课程文件
     * 
     * @param fileId
     * @param newFileName
     */
    public void renameFile(String fileId, String newFileName) {
        openDatabase();
        db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET NAME=? WHERE _ID=?", new String[]{
            newFileName, fileId
        });
        closeDatabase();
    }

    /**
     * 更新SYNC_FLAG的值
     * 
     * @param fileId
     * @param syncFlag
     */
    public void updateSyncFlag(String fileId, String syncFlag) {
        openDatabase();
        db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET SYNC_FLAG=? WHERE _ID=?", new String[]{
            syncFlag, fileId
        });
        closeDatabase();
    }

    /**
     * 更新已读未读状态
     * 
     * @param fileId
     * @param viewStatus
     */
    public void updateViewStatus(String fileId, String viewStatus) {
        try {
            openDatabase();
            // Only SQLException is caught here. Any other exception still propagates, after the
            // finally block has ended the transaction and closed the database.
            db.beginTransaction();
            db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET VIEW_STATUS=? WHERE _ID=?", new String[]{
                viewStatus, fileId
            });
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 更新文件长度
     * 
     * @param fileId
     * @param length
     */
    public void updateFileLength(String fileId, long length) {
        openDatabase();
        // An Object[] is used so that the length is bound as a long rather than as a string.
        db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET FILE_LENGTH=? WHERE _ID=?", new Object[]{
            length, fileId
        });
        closeDatabase();
    }

    /**
     * 更新所属小节
     * 
     * @param fileId
     * @param group
     */
    public void updateGroup(String fileId, NamedItemBean group) {
        openDatabase();
        // group must be non-null. Its code goes to GROUP_ID and its name to GROUP_NAME.
        db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET GROUP_ID=?,GROUP_NAME=? WHERE _ID=?",
            new String[]{
                group.getCode(), group.name, fileId
            });
        closeDatabase();
    }

    /**
     * 更新文件的得分
     * 
     * @param fileId
     * @param score
     */
    public void updateObtainScore(String fileId, int score) {
        openDatabase();
        db.execSQL(
            "UPDATE T_CLAZZ_COURSE_FILE SET OBTAIN_SCORE=? WHERE _ID=?",
            new String[]{
                String.valueOf(score), fileId
            });
        closeDatabase();
    }

    /**
     * 更新类型
     * 
     * @param fileId
     * @param type
     */
    public void updateType(String fileId, KeyValueBean type) {
        openDatabase();
        // The bean's key, value and remark become TYPE_CODE, TYPE_NAME and TYPE_ICON_URL, in that
        // order.
        db.execSQL("UPDATE T_CLAZZ_COURSE_FILE SET TYPE_CODE=?,TYPE_NAME=?,TYPE_ICON_URL=? WHERE _ID=?", new String[]{
            type.key, type.getValue(), type.remark, fileId
        });
        closeDatabase();
    }

    /**
     * 更新文件信息
     * 
     * @param file
     */
    public void updateFile(CourseResourceBean file) {
        openDatabase();
        // Only the listed columns change. SYNC_FLAG, VIEW_STATUS, FILE_LENGTH, OBTAIN_SCORE and
        // the other columns keep their stored values. score and sortIndex are turned into strings
        // first.
        db.execSQL(
            "UPDATE T_CLAZZ_COURSE_FILE SET NAME = ?,GROUP_ID = ?,GROUP_NAME = ?,TYPE_CODE=?,TYPE_NAME=?,TYPE_ICON_URL=?,RELEASE_STATUS = ?,RELEASE_TYPE = ?,RELEASE_TIME = ?,SCORE = ?,LEARN_REQ = ?,PUSH_REMIND_COUNT = ? ,KPS = ? WHERE _ID=?",
            new String[]{
                file.getFileName(), file.groupId, file.groupName, file.typeCodeValue, file.typeName,
                file.typeIconUrl, file.releaseStatus, file.releaseType, file.releaseTime,
                "" + file.score, file.learnRequirement, "" + file.sortIndex, file.kpList,
                file.resId
            });
        closeDatabase();
    }

    /**
     * ContactInfo fields are reused here: name is the file id, url the release status, and code
     * the release time. The database is opened once for all items, and with no transaction each
     * update stands on its own.
     */
    public void updateReleaseStatuses(ArrayList<ContactInfo> statusFiles) {
        openDatabase();
        for (ContactInfo statusFile : statusFiles) {
            db.execSQL(
                "UPDATE T_CLAZZ_COURSE_FILE SET RELEASE_STATUS=?,RELEASE_TIME=? WHERE _ID=?",
                new String[]{
                    statusFile.url, statusFile.code, statusFile.name
                });
        }
        closeDatabase();
    }
}
