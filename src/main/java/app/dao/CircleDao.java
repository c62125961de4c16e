/*
 * Stores circle records in the T_CIRCLE table through the inherited db handle; each public method
 * opens the database first and closes it before returning. Writes run inside a transaction that
 * commits only when every statement in it succeeds, and exceptions are printed and swallowed, so
 * callers get no failure signal. updateLastSelected leaves at most one row with IS_LAST_SELECTED
 * 'Y', and findLastSelected reads that row back. UPDATE_SYMBOL lets a caller run
 * resetUpdateSymbols, mark rows 'Y' again, and then call deleteNotUpdated to remove every row left
 * unmarked.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galsavio.bean.CircleBean;

import java.util.ArrayList;

import app.util.LogUtil;

public class CircleDao extends BaseDao {

    /** 表示全部圈的ID */
    public static final String ALL_CIRCLE_ID = "ALL";

    public CircleDao(Context context) {
        super(context);
    }

    /**
     * 将一个圈插入到数据库中
     */
    public void insert(CircleBean bean) {

        // A bean with an empty name or id is dropped silently; nothing tells the caller that no
        // row was written.
        if (TextUtils.isEmpty(bean.name) || TextUtils.isEmpty(bean.id)) {
            return;
        }
        try {
            openDatabase();
            db.beginTransaction();
            // The seven values bind by position to the column list. publicFlag is stored as "Y" or
            // "N", and the read methods turn it back into a boolean by comparing with "Y".
            db.execSQL(
                    "INSERT INTO T_CIRCLE (" + "CIRCLE_NAME," + "CIRCLE_ID," + "FOLLOW_COUNT,"
                            + "IS_LAST_SELECTED," + "UPDATE_SYMBOL," + "CIRCLE_TYPE,"
                            + "IS_PUBLIC)" + " VALUES" + "(?,?,?,?,?,?,?)",
                    new Object[] { bean.name, bean.id, bean.memberCount,
                            bean.lastSelected, bean.updateSymbol, bean.circleType,
                            bean.publicFlag ? "Y" : "N" });

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If setTransactionSuccessful was not reached because the insert threw, endTransaction
            // rolls the insert back.
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 获取所有圈
     */
    public ArrayList<CircleBean> findAll() {
        ArrayList<CircleBean> cirBeanList = new ArrayList<CircleBean>();
        openDatabase();

        // Columns are looked up by name, so their order in the table does not matter. An empty
        // table gives an empty list, not null.
        Cursor cursor = db.rawQuery("SELECT * FROM T_CIRCLE", null);
        while (cursor.moveToNext()) {
            CircleBean bean = new CircleBean();
            bean.name = cursor.getString(cursor.getColumnIndex("CIRCLE_NAME"));
            bean.id = cursor.getString(cursor.getColumnIndex("CIRCLE_ID"));
            bean.memberCount = cursor.getInt(cursor.getColumnIndex("FOLLOW_COUNT"));
            bean.lastSelected = cursor.getString(cursor.getColumnIndex("IS_LAST_SELECTED"));
            bean.updateSymbol = cursor.getString(cursor.getColumnIndex("UPDATE_SYMBOL"));
            bean.circleType = cursor.getString(cursor.getColumnIndex("CIRCLE_TYPE"));
            // Any IS_PUBLIC value other than "Y", such as "N", reads as false.
            bean.publicFlag = cursor.getString(cursor.getColumnIndex("IS_PUBLIC")).equals("Y");
            cirBeanList.add(bean);
        }
        if (cursor != null) {
            cursor.close();
        }
        closeDatabase();
        return cirBeanList;
    }

    /**
     * 根据circleID查询圈
     */
    public CircleBean findById(String circleId) {
        CircleBean circleBean = null;
        openDatabase();
        // Only the first matching row is mapped; an unknown circleId returns null.
        Cursor cursor = db.rawQuery("SELECT * FROM T_CIRCLE WHERE CIRCLE_ID = ?",
                new String[] { circleId });

        if (cursor.moveToFirst()) {
            circleBean = new CircleBean();
            circleBean.name = cursor.getString(cursor.getColumnIndex("CIRCLE_NAME"));
            circleBean.id = cursor.getString(cursor.getColumnIndex("CIRCLE_ID"));
            circleBean.memberCount = cursor.getInt(cursor.getColumnIndex("FOLLOW_COUNT"));
            circleBean.lastSelected = cursor.getString(cursor.getColumnIndex("IS_LAST_SELECTED"));
            circleBean.updateSymbol = cursor.getString(cursor.getColumnIndex("UPDATE_SYMBOL"));
            circleBean.circleType = cursor.getString(cursor.getColumnIndex("CIRCLE_TYPE"));
            circleBean.publicFlag = cursor.getString(cursor.getColumnIndex("IS_PUBLIC")).equals("Y");

        }
        cursor.close();
        closeDatabase();
        return circleBean;
    }

    /**
     * 查询LastSelected的内容
     */
    public CircleBean findLastSelected() {
        CircleBean circleBean = null;
        openDatabase();
        // Returns the first row flagged 'Y', or null when none is flagged, for example after
        // updateLastSelected(ALL_CIRCLE_ID).
        Cursor cursor = db.rawQuery("SELECT * FROM T_CIRCLE WHERE IS_LAST_SELECTED = 'Y'", null);
        LogUtil.info("DBCircle", "this is selectLastSelected");
        //同时只有一个圈可以被选中，
        if (cursor.moveToFirst()) {
            circleBean = new CircleBean();
            circleBean.name = cursor.getString(cursor.getColumnIndex("CIRCLE_NAME"));
            circleBean.id = cursor.getString(cursor.getColumnIndex("CIRCLE_ID"));
            circleBean.memberCount = cursor.getInt(cursor.getColumnIndex("FOLLOW_COUNT"));
            circleBean.lastSelected = cursor.getString(cursor.getColumnIndex("IS_LAST_SELECTED"));
            circleBean.updateSymbol = cursor.getString(cursor.getColumnIndex("UPDATE_SYMBOL"));
            circleBean.circleType = cursor.getString(cursor.getColumnIndex("CIRCLE_TYPE"));
            circleBean.publicFlag = cursor.getString(cursor.getColumnIndex("IS_PUBLIC")).equals("Y");
        }
        cursor.close();
        closeDatabase();
        return circleBean;

    }

    /**
     * 更新上次选择的内容
     */
    public void updateLastSelected(String circleId) {
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        try {
            //同时只能有一个圈被选中
            openDatabase();
            db.beginTransaction();
            // Clearing every flag in the same transaction as the set below keeps at most one row
            // 'Y'; if the second statement throws, the clear is rolled back too. An id that
            // matches no row leaves nothing selected.
            db.execSQL("UPDATE T_CIRCLE SET IS_LAST_SELECTED = 'N'");
            if (!ALL_CIRCLE_ID.equals(circleId)) {
                db.execSQL("UPDATE T_CIRCLE SET IS_LAST_SELECTED = 'Y' WHERE CIRCLE_ID = ?",
                        new String[] { circleId });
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
     * 将所有圈的更新标记置为N
     */
    public void resetUpdateSymbols() {
        try {
            openDatabase();
            db.beginTransaction();
            // After this runs, deleteNotUpdated keeps only the rows that were set back to 'Y' in
            // between.
            db.execSQL("UPDATE T_CIRCLE SET UPDATE_SYMBOL = 'N'");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 将所有圈的更新标记置为Y
     */
    public void markAllUpdated() {
        try {
            openDatabase();
            db.beginTransaction();
            // This undoes resetUpdateSymbols for every row, so a following deleteNotUpdated
            // removes nothing.
            db.execSQL("UPDATE T_CIRCLE SET UPDATE_SYMBOL = 'Y'");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 删除没被更新的圈
     */
    public void deleteNotUpdated() {
        try {
            openDatabase();
            db.beginTransaction();
            // Only rows whose value equals 'N' are deleted; a NULL or any other value in
            // UPDATE_SYMBOL keeps the row.
            db.execSQL("DELETE FROM T_CIRCLE WHERE UPDATE_SYMBOL = 'N'");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 删除所有圈
     */
    public void deleteAll() {
        try {
            openDatabase();
            db.beginTransaction();
            // The WHERE 1 = 1 condition matches every row, so the table is emptied.
            db.execSQL("DELETE FROM T_CIRCLE WHERE 1 = 1");
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * 获得圈的条数
     */
    public int count() {
        openDatabase();
        // COUNT(*) returns one row even for an empty table, so an empty table gives 0 from the
        // query itself.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) AS TOTAL_COUNT FROM T_CIRCLE", null);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("TOTAL_COUNT"));
        }
        cursor.close();
        closeDatabase();
        return count;
    }

}
