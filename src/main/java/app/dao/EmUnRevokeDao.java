/*
 * Stores pairs of message id and group id in T_EM_UN_REVOKE, reads them back per group and deletes
 * them per message id. Each method opens the inherited db handle, does its work and closes it.
 * Writes run in a transaction and print any error instead of throwing it.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.galsavio.bean.NumberedText;

import java.util.ArrayList;

public class EmUnRevokeDao extends BaseDao {
	public EmUnRevokeDao(Context cxt) {
        super(cxt);
    }
	
	/**
	 * Skips the row when either id is null or empty, so every stored row has both values. Nothing
	 * here checks for an existing pair, so a repeated call can add a second row.
	 */
	public void insert(NumberedText text){
		if(!TextUtils.isEmpty(text.revokeMsgId) && !TextUtils.isEmpty(text.emGroupId)){
			try {
				openDatabase();
				db.beginTransaction();
				String sql = "INSERT INTO T_EM_UN_REVOKE (EM_MESSAGE_ID,EM_GROUP_ID) VALUES (?,?)";
				db.execSQL(sql, new Object[] { text.revokeMsgId, text.emGroupId });
				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
				closeDatabase();
			}
		}
	}
	
	/**
	 * Builds one NumberedText per matching row with only revokeMsgId and emGroupId filled. A group
	 * with no rows gives an empty list.
	 */
	public ArrayList<NumberedText> queryByGroupId(String groupId){
		openDatabase();
		ArrayList<NumberedText> list = new ArrayList<>();
		Cursor c = db.rawQuery("SELECT * FROM T_EM_UN_REVOKE WHERE EM_GROUP_ID = ?", new String[]{groupId});
		while (c.moveToNext()) {
			NumberedText temp = new NumberedText();
			temp.revokeMsgId = c.getString(c.getColumnIndex("EM_MESSAGE_ID"));
			temp.emGroupId = c.getString(c.getColumnIndex("EM_GROUP_ID"));
			list.add(temp);
		}
		c.close();
		closeDatabase();
		return list;
	}
	
	/**
	 * A failed delete is caught before setTransactionSuccessful, so endTransaction rolls it back.
	 */
	public void deleteByMessageId(String id){
		try {
			openDatabase();
			db.beginTransaction();
			db.execSQL("DELETE FROM T_EM_UN_REVOKE WHERE EM_MESSAGE_ID = ?", new String[]{id});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			closeDatabase();
		}
	}
}
