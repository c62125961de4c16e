/*
 * Keeps search keywords per course and entity type in T_SEARCH_KEY_WORD, with LAST_TIME giving
 * their order. Insert does not enforce uniqueness, so exists and countByKey let a caller check
 * before choosing insert, updateLastTime or updateKeyWord. Each method opens and closes the
 * inherited db around one statement, with no transaction.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import com.galsavio.bean.KeywordBean;

import java.util.ArrayList;

/**
 * 键值 key 自己维护写入时候的唯一性判断和更新
 */
public class SearchKeyWordDao extends BaseDao {
	
	public SearchKeyWordDao(Context cxt) {
        super(cxt);
    }
	/**
	 * Adds a row without looking for an existing one, so two calls with the same course, type and
	 * keyword give two rows.
	 */
	public void insert(KeywordBean vo){
		openDatabase();
		String sql = "INSERT INTO T_SEARCH_KEY_WORD (CLAZZ_COURSE_ID,ENTITY_TYPE,SEARCH_KEY_WORD,LAST_TIME) VALUES(?,?,?,?)";
		db.execSQL(sql, new Object[]{vo.courseId,vo.entityType,vo.keyword,vo.lastTime});
		closeDatabase();
	}
	/**
	 * Matches on course, type and keyword, so only that keyword's time changes.
	 */
	public void updateLastTime(KeywordBean vo){
		openDatabase();
		String sql = "UPDATE T_SEARCH_KEY_WORD SET LAST_TIME = ? WHERE CLAZZ_COURSE_ID = ? and ENTITY_TYPE = ? and SEARCH_KEY_WORD = ?";
		db.execSQL(sql, new String[]{vo.lastTime,vo.courseId,vo.entityType,vo.keyword});
		closeDatabase();
	}
	
	/**
	 * ori picks the existing row by its old course, type and keyword, and vo supplies the new
	 * keyword and time. The row keeps ori's course and type: with ori keyword "cat" and vo keyword
	 * "cats", that row is renamed "cats".
	 */
	public void updateKeyWord(KeywordBean vo,KeywordBean ori){
		openDatabase();
		String sql = "UPDATE T_SEARCH_KEY_WORD SET LAST_TIME = ? ,SEARCH_KEY_WORD = ? WHERE CLAZZ_COURSE_ID = ? and ENTITY_TYPE = ? and SEARCH_KEY_WORD = ?";
		db.execSQL(sql, new String[]{vo.lastTime,vo.keyword,ori.courseId,ori.entityType,ori.keyword});
		closeDatabase();
	}
	
	/**
	 * Counts every keyword of vo's course and type and ignores vo.keyword. Returns 0 when there
	 * are none.
	 */
	public int countByKey(KeywordBean vo){
		openDatabase();

		int count = 0;
		Cursor c = db.rawQuery("SELECT count(*) AS TOTAL_COUNT FROM T_SEARCH_KEY_WORD WHERE CLAZZ_COURSE_ID = ? AND ENTITY_TYPE = ?", 
				new String[] {vo.courseId,vo.entityType });
		if (c.moveToFirst()) {
			count = c.getInt(c.getColumnIndex("TOTAL_COUNT"));
		}
		c.close();
		closeDatabase();

		return count;
	}
	
	/**
	 * True when at least one row matches course, type and keyword.
	 */
	public boolean exists(KeywordBean vo) {
		openDatabase();

		boolean result = false;
		Cursor c = db.rawQuery(
				"SELECT * FROM T_SEARCH_KEY_WORD WHERE CLAZZ_COURSE_ID = ? AND ENTITY_TYPE = ? AND SEARCH_KEY_WORD = ? ", 
				new String[] {vo.courseId,vo.entityType,vo.keyword });
		if (c.moveToFirst()) {
			result = true;
		}
		c.close();
		closeDatabase();

		return result;
	}
	/**
	 * Removes every keyword for one course and type.
	 */
	public void deleteByCourseAndType(String courseId,String type) {
		openDatabase();
		String sql = "DELETE FROM T_SEARCH_KEY_WORD WHERE CLAZZ_COURSE_ID = ? and ENTITY_TYPE = ?";
		db.execSQL(sql, new String[] { courseId, type });
		closeDatabase();
	}
	
	
	/**
	 * Rows come newest first by LAST_TIME. No match gives an empty list.
	 */
	public ArrayList<KeywordBean> listByCourseAndType(String courseId,String type) {
		ArrayList<KeywordBean> list = new ArrayList<KeywordBean>();
		openDatabase();

		Cursor c = db.rawQuery(
				"SELECT * FROM T_SEARCH_KEY_WORD WHERE CLAZZ_COURSE_ID = ? AND ENTITY_TYPE = ? ORDER BY LAST_TIME  DESC", new String[]{courseId,type});
		while (c.moveToNext()) {
			list.add(readKeyWord(c));
		}
		c.close();
		closeDatabase();
		return list;
	}
	/**
	 * Fills id from _ID along with the four fields that insert writes.
	 */
	private KeywordBean readKeyWord(Cursor c) {
		KeywordBean vo = new KeywordBean();
		vo.id = c.getString(c.getColumnIndex("_ID"));
		vo.courseId = c.getString(c.getColumnIndex("CLAZZ_COURSE_ID"));
		vo.entityType = c.getString(c.getColumnIndex("ENTITY_TYPE"));
		vo.keyword = c.getString(c.getColumnIndex("SEARCH_KEY_WORD"));
		vo.lastTime = c.getString(c.getColumnIndex("LAST_TIME"));
		return vo;
	}
}
