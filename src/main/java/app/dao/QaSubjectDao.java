/*
 * Stores an EXPAND value per interaction id in T_QA_SUBJECT through PairBean, with key as
 * INTERACTION_ID and value as EXPAND. Each write is a single statement without a transaction.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import app.util.LogUtil;

import com.galsavio.bean.PairBean;

public class QaSubjectDao extends BaseDao {

	public QaSubjectDao(Context cxt) {
		super(cxt);
	}

	/**
	 * Returns null when no row matches, otherwise the first matching row as a pair.
	 */
	public PairBean findByInteractionId(String interactionId) {
		PairBean pair = null;
		openDatabase();
		Cursor c = db.rawQuery( "SELECT * FROM T_QA_SUBJECT WHERE INTERACTION_ID = ?", new String[] { interactionId });
		if (c.moveToFirst()) {
			pair  = new PairBean();
			pair.key = c.getString(c.getColumnIndex("INTERACTION_ID"));
			pair.value = c.getString(c.getColumnIndex("EXPAND"));
		}
		c.close();
		closeDatabase();
		return pair;
	}
	
	/**
	 * Skips pairs with an empty key or value. An SQL error here is not caught and reaches the
	 * caller.
	 */
	public void insert( PairBean pairBean){
		if (!TextUtils.isEmpty(pairBean.key)
				&& !TextUtils.isEmpty(pairBean.value)) {
			LogUtil.verbose("DBQASubject", "id=" + pairBean.key
					+ ",expand=" + pairBean.value);
			openDatabase();
			db.execSQL("INSERT INTO T_QA_SUBJECT (INTERACTION_ID,EXPAND) VALUES(?,?)",
					new Object[] { pairBean.key, pairBean.value });

			closeDatabase();
		}
	}
	
	/**
	 * Sets EXPAND to "Y". Errors are printed, and finally still closes the database.
	 */
	public void markExpanded(String interactionId){
		openDatabase();
		try {
			db.execSQL("UPDATE T_QA_SUBJECT SET EXPAND = 'Y' WHERE INTERACTION_ID = ?",new String[]{interactionId});
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}
}
