package app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Every subclass shares one static connection and open counter. Each DAO method opens before its
 * work and closes after, so the last close releases the connection.
 */
public abstract class BaseDao
{

    protected static SQLiteDatabase db = null;

    protected Context context;

    private DatabaseHelper helper;

    /**
     * Counts opens across all DAO instances, guarded by lock together with db.
     */
    private static int openCount = 0;

    private static byte[] lock = new byte[] {};

    public BaseDao(Context c)
    {
        this.context = c;
        helper = new DatabaseHelper(context);
    }

    /**
     * open the global SQLiteDatabase instance.
     * <p>
     * <b>note:</b> every call increases the counter and must be matched by
     * {@link app.dao.BaseDao#closeDatabase()}
     * <p>
     */
    public void openDatabase()
    {
        synchronized (lock)
        {
            openCount++;
            // Reopens through the helper when no connection exists yet or an earlier close has
            // released it.
            if (db == null || !db.isOpen())
            {
                db = helper.getReadableDatabase();
            }
        }
    }

    /**
     * close the global SQLiteDatabase instance.
     * <p>
     * <b>note:</b> decreases the counter; the database is closed once it drops to zero.
     * <p>
     * 
     */
    public void closeDatabase()
    {
        synchronized (lock)
        {
            openCount--;
            // Earlier closes only decrement, leaving the connection open for other DAOs still
            // using it.
            if (openCount <= 0)
            {
                if (db != null && db.isOpen())
                {
                    db.close();
                    // Cleared so the next open builds a fresh connection instead of reusing a
                    // closed one.
                    db = null;
                }
            }
        }
    }

}
