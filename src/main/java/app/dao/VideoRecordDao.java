/*
 * Keeps per-video playback progress in T_CC_VIDEO_RECORD, carried in SyncStateBean objects whose
 * general-purpose fields hold video data. saveVideoRecord updates the row for a resource and CC id
 * pair, or inserts one, and keeps the furthest position reached. loadUnsynced collects rows whose
 * SYNC_FLAG is not Y, and markSynced sets that flag to Y for one row id. readRecord is the single
 * mapping from a row back to a bean, shared by both query methods.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import app.util.LogUtil;
import com.galsavio.bean.SyncStateBean;

import java.util.ArrayList;

public class VideoRecordDao extends BaseDao
{
    private final String tag = "DBVideoRecord";

    public VideoRecordDao(Context context)
    {
        super(context);
    }

    /**
     * bean.path is matched against RES_ID and bean.name against CC_ID; bean.size is the current
     * watch position and bean.url the record time.
     */
    public void saveVideoRecord(SyncStateBean bean)
    {
        try
        {
            openDatabase();
            String sql =
                    "SELECT _ID,MAX_WATCH_TO FROM T_CC_VIDEO_RECORD WHERE RES_ID =? AND CC_ID = ?";
            Cursor cursor = db.rawQuery(sql, new String[] { bean.path, bean.name });
            // Only used when a matching row exists; it holds that row's _ID for the UPDATE's WHERE
            // clause.
            int id = 0;
            if (cursor.moveToFirst())
            {
                id = cursor.getInt(cursor.getColumnIndex("_ID"));
                final String max = "MAX_WATCH_TO";
                long maxPosition = cursor.getLong(cursor.getColumnIndex(max));
                // Example: a stored max of 300 and a new position of 120 keep 300 in MAX_WATCH_TO
                // while WATCH_TO becomes 120; a new position of 450 raises both to 450.
                maxPosition = Math.max(maxPosition, bean.size); // 取较大值
                cursor.close();

                LogUtil.info(tag, "DEBUG-----最大的观看时间为 = " + maxPosition + "   当前观看时间 = " + bean.size + "   "
                        + bean.url);

                String updateSql =
                        "UPDATE T_CC_VIDEO_RECORD SET WATCH_TO=?,RECORD_TIME=?,"
                                + "SYNC_FLAG=?,MAX_WATCH_TO=? WHERE _ID = ? ";
                // Every update resets SYNC_FLAG to N, so the row appears again in loadUnsynced.
                // DURATION keeps the value it was inserted with.
                db.execSQL(updateSql, new String[] { String.valueOf(bean.size), bean.url, "N",
                        String.valueOf(maxPosition), String.valueOf(id) });
            }
            else
            {
                cursor.close();

                LogUtil.info(tag, "DEBUG-----插入一条新数据......" + bean.size);

                String insertSql =
                        "INSERT INTO T_CC_VIDEO_RECORD (CC_ID, RES_ID, "
                                + "WATCH_TO, DURATION, RECORD_TIME,SYNC_FLAG,MAX_WATCH_TO) "
                                + "VALUES(?,?,?,?,?,?,?)";
                // On insert SYNC_FLAG comes from bean.finished rather than being set to N, and
                // MAX_WATCH_TO starts equal to WATCH_TO.
                db.execSQL(insertSql, new String[] { bean.name, bean.path, String.valueOf(bean.size),
                        String.valueOf(bean.totalSize), bean.url, bean.finished, String.valueOf(bean.size) });
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 删除记录
     *
     * @param _ID
     */
    public void deleteVideoRecord(int _ID)
    {
        try
        {
            openDatabase();
            String sql = "DELETE FROM T_CC_VIDEO_RECORD WHERE _ID=? ";
            // Deleting an id with no row changes nothing and raises no error.
            db.execSQL(sql, new Integer[] { _ID });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 将视频播放记录标记为已同步
     *
     * @param _ID
     */
    public void markSynced(int _ID)
    {
        try
        {
            openDatabase();
            String sql = "UPDATE T_CC_VIDEO_RECORD SET SYNC_FLAG=? WHERE _ID=? ";
            // Sets one row to Y, which removes it from the loadUnsynced results until
            // saveVideoRecord updates it again.
            db.execSQL(sql, new String[] { "Y", String.valueOf(_ID) });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * @return 返回SYNC_FLAG不为'Y'的数据，即尚未同步的记录
     */
    public ArrayList<SyncStateBean> loadUnsynced()
    {
        openDatabase();
        ArrayList<SyncStateBean> records = new ArrayList<SyncStateBean>();
        // The <> test is not true for NULL, so rows whose SYNC_FLAG is NULL are not returned
        // either.
        String sql = "SELECT * FROM T_CC_VIDEO_RECORD WHERE SYNC_FLAG<>\"Y\"";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext())
        {
            SyncStateBean bean = readRecord(cursor);
            records.add(bean);
        }
        cursor.close();
        closeDatabase();
        return records;
    }

    public SyncStateBean findVideoRecord(String path, String name)
    {
        openDatabase();
        SyncStateBean bean = null;
        // Stays null when no row matches.
        Cursor cursor =
                db.rawQuery("SELECT * FROM T_CC_VIDEO_RECORD WHERE RES_ID =? AND CC_ID = ?", new String[] { name, path });
        while (cursor.moveToNext())
        {
            // returns the last matching row
            bean = readRecord(cursor);
        }
        cursor.close();
        closeDatabase();
        return bean;
    }

    private SyncStateBean readRecord(Cursor cursor)
    {
        SyncStateBean bean = new SyncStateBean();
        // The row's _ID goes into type, the value deleteVideoRecord and markSynced take to address
        // a row.
        bean.type = cursor.getInt(cursor.getColumnIndex("_ID"));
        bean.name = cursor.getString(cursor.getColumnIndex("CC_ID"));
        bean.path = cursor.getString(cursor.getColumnIndex("RES_ID"));
        bean.size = cursor.getLong(cursor.getColumnIndex("WATCH_TO"));
        // MAX_WATCH_TO, the furthest position kept by saveVideoRecord, goes into downloadedSize,
        // while size holds the latest position.
        bean.downloadedSize = cursor.getLong(cursor.getColumnIndex("MAX_WATCH_TO"));
        bean.totalSize = cursor.getLong(cursor.getColumnIndex("DURATION"));
        bean.url = cursor.getString(cursor.getColumnIndex("RECORD_TIME"));
        bean.finished = cursor.getString(cursor.getColumnIndex("SYNC_FLAG"));
        return bean;
    }
}
