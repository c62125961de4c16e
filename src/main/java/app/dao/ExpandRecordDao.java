/*
 * Keeps per-entity expand state in T_EXPAND_RECORD, keyed by course, entity type and entity id,
 * packed into ResourceBean fields: title holds ENTITY_ID, url holds ENTITY_TYPE, md5 holds
 * CLAZZ_COURSE_ID and type holds EXPAND_STATE. Public methods open and close the inherited db
 * around their work, while the private insertRecord and readRecord need it already open.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import com.galsavio.bean.ResourceBean;

import java.util.ArrayList;

/**
 * 展开记录数据库
 *
 */
public class ExpandRecordDao extends BaseDao {
	
	public ExpandRecordDao(Context cxt) {
        super(cxt);
	}

	public void save(ResourceBean vo){
    	openDatabase();
    	insertRecord(vo);
    	closeDatabase();
	}
    
	/**
	 * Rows are inserted without a transaction, so each insert stands alone and an exception
	 * partway leaves the earlier rows stored.
	 */
	public void saveAll(ArrayList<ResourceBean> list) {
		openDatabase();

		for (ResourceBean vo : list) {
			insertRecord(vo);
		}
		closeDatabase();
	}

	private void insertRecord(ResourceBean vo) {
		String sql = "INSERT INTO T_EXPAND_RECORD (ENTITY_ID,ENTITY_TYPE,EXPAND_STATE,CLAZZ_COURSE_ID) VALUES(?,?,?,?)";
		db.execSQL(sql, new Object[] { vo.title, vo.url, vo.type, vo.md5 });
	}
	
	/**
	 * expandState is bound as text, so 1 becomes "1". The WHERE values go md5, url, title to match
	 * the column packing used by insertRecord.
	 */
	public void updateExpandState(ResourceBean vo,int expandState) {
		openDatabase();
		String sql = "UPDATE T_EXPAND_RECORD SET EXPAND_STATE = ? WHERE CLAZZ_COURSE_ID = ? and ENTITY_TYPE = ? and ENTITY_ID = ?";
		db.execSQL(sql, new String[] { expandState+"", vo.md5, vo.url, vo.title });
		closeDatabase();
	}
	public void deleteByEntity(String courseId,String type,String entityId) {
		openDatabase();
		String sql = "DELETE FROM T_EXPAND_RECORD WHERE CLAZZ_COURSE_ID = ? and ENTITY_TYPE = ? and ENTITY_ID = ?";
		db.execSQL(sql, new String[] { courseId, type,entityId });
		closeDatabase();
	}
	
	/**
	 * Each row goes through readRecord, which also fills id from _ID. No match gives an empty
	 * list.
	 */
	public ArrayList<ResourceBean> queryByCourseAndType(String courseId,String type) {
		ArrayList<ResourceBean> list = new ArrayList<ResourceBean>();
		openDatabase();

		Cursor c = db.rawQuery(
				"SELECT * FROM T_EXPAND_RECORD WHERE CLAZZ_COURSE_ID = ? AND ENTITY_TYPE = ?", new String[]{courseId,type});
		while (c.moveToNext()) {
			list.add(readRecord(c));
		}
		c.close();
		closeDatabase();
		return list;
	}
	

	private ResourceBean readRecord(Cursor c) {
		ResourceBean vo = new ResourceBean();
		vo.id = c.getString(c.getColumnIndex("_ID"));
		vo.md5 = c.getString(c.getColumnIndex("CLAZZ_COURSE_ID"));
		vo.url = c.getString(c.getColumnIndex("ENTITY_TYPE"));
		vo.title = c.getString(c.getColumnIndex("ENTITY_ID"));
		vo.type = c.getInt(c.getColumnIndex("EXPAND_STATE"));
		return vo;
	}
}
