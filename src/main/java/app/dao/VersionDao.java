/*
 * Keeps one app version number in T_VERSION through BaseDao's shared handle. loadVersion seeds an
 * empty table with 1, which gives saveVersion's UPDATE a row to change.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

public class VersionDao extends BaseDao
{
    public VersionDao(Context c)
    {
        super(c);
    }

    /**
     * 保存版本
     * @param version 版本号
     */
    public void saveVersion(int version)
    {
        openDatabase();
        // There is no WHERE clause, so every row is set. On an empty table nothing changes, which
        // is why loadVersion seeds a row first.
        String sql = "UPDATE T_VERSION SET APP_VERSION=?";
        db.execSQL(sql, new Object[] { version });
        closeDatabase();
    }

    /**
     * 查询版本
     * @return 版本号
     */
    public int loadVersion()
    {
        // Returned as is when the table was empty and gets seeded, or when the query fails.
        int version = 1;
        try
        {
            openDatabase();
            // The transaction makes the check and the seeding insert one unit.
            db.beginTransaction();
            String sql = "SELECT * FROM T_VERSION";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst())
            {
                version = cursor.getInt(cursor.getColumnIndex("APP_VERSION"));
                cursor.close();
            }
            else
            {
                cursor.close();
                db.execSQL("INSERT INTO T_VERSION (APP_VERSION) VALUES(?)", new Object[] { version });
            }
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            db.endTransaction();
            closeDatabase();
        }
        return version;
    }
}
