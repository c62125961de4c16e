/*
 * Caches private chat entries in T_PRIVATE_CHAT. replaceAll swaps the whole table for a new list,
 * getAll reads it back into CourseBean objects and deleteByGroupId removes one conversation. The
 * boolean valid is stored as "Y" or "N" through toValidFlag and read back by comparing with "Y".
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galsavio.bean.CourseBean;

import java.util.ArrayList;

public class PrivateChatDao extends BaseDao {

	public PrivateChatDao(Context cxt) {
		super(cxt);
	}

	/**
	 * Needs the db open and, in replaceAll, the transaction already begun. conversationId is
	 * stored as EM_GROUP_ID and cover as AVATAR_URL.
	 */
	private void insertChat(CourseBean course) {
		String sql = "INSERT INTO T_PRIVATE_CHAT (ENTITY_ID, EM_GROUP_ID, VALID_FLAG, AVATAR_URL, FULL_NAME) VALUES (?,?,?,?,?)";
		db.execSQL(
				sql,
				new Object[] { course.entityId, course.conversationId,
						toValidFlag(course.valid), course.cover,
						course.name });
	}
	
	public ArrayList<CourseBean> getAll() {
		openDatabase();

		ArrayList<CourseBean> courseList = new ArrayList<CourseBean>();
		Cursor c = db.rawQuery("SELECT * FROM T_PRIVATE_CHAT", null);
		while (c.moveToNext()) {
			CourseBean course = new CourseBean();
			course.entityId = c.getString(c.getColumnIndex("ENTITY_ID"));
			course.conversationId = c.getString(c.getColumnIndex("EM_GROUP_ID"));
			// Any stored value other than "Y" reads as false.
			course.valid = c.getString(c.getColumnIndex("VALID_FLAG"))
					.equals("Y");
			course.cover = c.getString(c.getColumnIndex("AVATAR_URL"));
			course.name = c.getString(c.getColumnIndex("FULL_NAME"));

			courseList.add(course);
		}
		c.close();
		closeDatabase();
		return courseList;
	}
	
	private void deleteAll() {
		String sql = "Delete from T_PRIVATE_CHAT WHERE 1=1";
		db.execSQL(sql);
	}
	/**
	 * The delete and the inserts share one transaction, so if an insert fails the old rows are
	 * restored rather than left half-replaced. An empty list clears the table, and a null list
	 * throws inside the try and is rolled back the same way.
	 */
	public void replaceAll(ArrayList<CourseBean> courseList) {
		try {
			openDatabase();
			db.beginTransaction();

			deleteAll();
			for (CourseBean course : courseList) {
				insertChat(course);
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
	 * A null or empty groupId does nothing.
	 */
	public void deleteByGroupId(String groupId) {
		if(!TextUtils.isEmpty(groupId)){
			try {
				openDatabase();
				db.beginTransaction();
				String sql = "DELETE FROM T_PRIVATE_CHAT WHERE EM_GROUP_ID = ?";
				db.execSQL(sql, new String[] { groupId });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				closeDatabase();
			}
		}
	}

	private String toValidFlag(boolean bool) {
		return bool ? "Y" : "N";
	}
}
