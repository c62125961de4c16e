/*
 * Tracks homework attachment uploads in T_HW_ATTACHMENT, one row per attachment, found by
 * ENTITY_ID with ATTACHMENT_NAME or by HOMEWORK_ID. Two "Y"/"N" flags drive the rest: UPLOADING
 * marks a row in progress and UPLOAD_SUCCESS marks it finished, which the pending and uploaded
 * queries split on. saveAll either replaces a homework's rows or upserts a task's rows, the mark
 * methods set UPLOAD_SUCCESS, and the setUploading methods and resetStaleUploading move UPLOADING.
 * Every write runs in a transaction and prints caught exceptions instead of throwing.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.galsavio.bean.UploadTask;

import app.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 作业任务数据库
 *
 *
 */
public class HomeworkAttachmentDao extends BaseDao {
	public HomeworkAttachmentDao(Context cxt) {
		super(cxt);
	}

	/**
	 * A null or empty list does nothing. With a homeworkId, that homework's rows are deleted and
	 * every task is inserted again with homeworkId and courseId (kept in resultId). Without one, a
	 * task whose md5 already exists under taskId is updated and any other task is inserted. An
	 * exception reaching the catch leaves the transaction unmarked, so the batch rolls back.
	 */
	public void saveAll(ArrayList<UploadTask> list, String taskId,
			String homeworkId, String courseId) {
		if (list == null || list.size() <= 0) {
			return;
		}
		try {
			openDatabase();
			db.beginTransaction();

			if (!(TextUtils.isEmpty(homeworkId))) { // 作业提交更新上传
				deleteByHomeworkId(homeworkId);
				for (UploadTask uploadTask : list) {
					uploadTask.homeworkId = homeworkId;
					uploadTask.resultId = courseId;
					insertAttachment(uploadTask, taskId);
				}
			} else {// 作业任务增加附件
				for (UploadTask uploadTask : list) {
					UploadTask upload = findByEntityAndName(taskId, uploadTask.md5);
					if (upload != null) { // 找到已经存在的任务
						// update matches on vo.entityId, so setting it to taskId makes the update
						// hit the row just found.
						uploadTask.entityId = taskId;
						update(uploadTask);
					} else {
						insertAttachment(uploadTask, taskId);
					}
				}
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
	 * Passing a null homeworkId sends every task through the upsert branch.
	 */
	public void saveAll(ArrayList<UploadTask> list, String taskId) {
		saveAll(list, taskId, null, null);
	}

	/**
	 * Needs the db already open. description is stored as ENTITY_TYPE, md5 as ATTACHMENT_NAME and
	 * the current time through DateFormatUtils. UPLOADING starts as "Y" whatever the task holds.
	 */
	private void insertAttachment(UploadTask vo, String entityId) {
		String sql = "INSERT INTO T_HW_ATTACHMENT (HOMEWORK_ID,CLAZZ_COURSE_ID,ENTITY_ID,ENTITY_TYPE,ATTACHMENT_NAME,EXT_NAME,LAST_UPDATE_TIME,UPLOADING,UPLOAD_SUCCESS) VALUES (?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, new Object[] { vo.homeworkId, vo.resultId, entityId,
				vo.description, vo.md5, vo.extName, DateFormatUtils.formatDateTime(new Date()),
				"Y", vo.uploadSuccess });
	}
	
	/**
	 * When called from saveAll, its transaction nests inside saveAll's.
	 */
	private void deleteByHomeworkId(String homeworkId) {
		try {
			openDatabase();
			db.beginTransaction();
			db.execSQL("DELETE FROM T_HW_ATTACHMENT WHERE HOMEWORK_ID=?",
					new String[] { homeworkId });
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}
	/**
	 * Marks the row for this entity and md5 as uploaded. If no row matches, nothing changes and no
	 * error is raised.
	 */
	public void markUploadedByEntity(String entityId, String md5) {
		try {
			openDatabase();
			db.beginTransaction();
			db.execSQL(
					"UPDATE T_HW_ATTACHMENT SET UPLOAD_SUCCESS = 'Y' WHERE ATTACHMENT_NAME=? AND ENTITY_ID =?",
					new Object[] { md5,entityId });

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Same as markUploadedByEntity, but the row is matched by HOMEWORK_ID.
	 */
	public void markUploadedByHomework(String homeworkId, String md5) {
		try {
			openDatabase();
			db.beginTransaction();
			db.execSQL(
					"UPDATE T_HW_ATTACHMENT SET UPLOAD_SUCCESS = 'Y' WHERE ATTACHMENT_NAME=? AND HOMEWORK_ID =?",
					new Object[] { md5, homeworkId });

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Rewrites every column of the row matched by the task's entityId and md5, writing those two
	 * back unchanged. UPLOADING takes vo.localPath, the field readAttachment fills from that
	 * column, and LAST_UPDATE_TIME becomes now.
	 */
	public void update(UploadTask vo) {
		try {
			openDatabase();
			db.beginTransaction();
			db.execSQL("UPDATE T_HW_ATTACHMENT SET HOMEWORK_ID=?,CLAZZ_COURSE_ID=?,ENTITY_ID=?,ENTITY_TYPE=?,ATTACHMENT_NAME=?,EXT_NAME =?,LAST_UPDATE_TIME=?,UPLOADING=?,UPLOAD_SUCCESS=? WHERE ENTITY_ID=? AND ATTACHMENT_NAME=?",
					new Object[] { vo.homeworkId, vo.resultId, vo.entityId,
							vo.entityType, vo.md5, vo.extName,
							DateFormatUtils.formatDateTime(new Date()), vo.localPath,
							vo.uploadSuccess,vo.entityId,vo.md5});
			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}
	
	public void setUploadingByHomework(String homeworkId, String uploading) {
		try {
			openDatabase();
			db.beginTransaction();

			db.execSQL(
					"UPDATE T_HW_ATTACHMENT SET UPLOADING = ? WHERE HOMEWORK_ID = ?",
					new Object[] { uploading, homeworkId });

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	public void setUploadingByEntity(String entityId, String uploading) {
		try {
			openDatabase();
			db.beginTransaction();

			db.execSQL(
					"UPDATE T_HW_ATTACHMENT SET UPLOADING = ? WHERE ENTITY_ID = ?",
					new Object[] { uploading, entityId });

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * All ids share one transaction, so an SQLException on one rolls back the rest. An empty list
	 * changes no rows.
	 */
	public void setUploadingForEntities(ArrayList<String> entityIdList,
			String uploading) {
		try {
			openDatabase();
			db.beginTransaction();

			for (String e : entityIdList) {
				db.execSQL(
						"UPDATE T_HW_ATTACHMENT SET UPLOADING = ? WHERE ENTITY_ID = ?",
						new Object[] { uploading, e });
			}

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Only unfinished rows change: a row with UPLOAD_SUCCESS "N" and UPLOADING "Y" ends as "N",
	 * "N", while rows with UPLOAD_SUCCESS "Y" keep their flag.
	 */
	public void resetStaleUploading() {
		try {
			openDatabase();
			db.beginTransaction();

			db.execSQL(
					"UPDATE T_HW_ATTACHMENT SET UPLOADING= ? WHERE UPLOAD_SUCCESS=? AND UPLOADING=?",
					new String[] { "N", "N", "Y" });

			db.setTransactionSuccessful();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * Gives one UPLOADING value per row of the homework, repeats included.
	 */
	public ArrayList<String> getUploadingByHomework(String homeworkId) {
		ArrayList<String> list = new ArrayList<String>();
		openDatabase();

		Cursor c = db.rawQuery(
				"SELECT UPLOADING FROM T_HW_ATTACHMENT WHERE HOMEWORK_ID=?",
				new String[] { homeworkId });

		if (c != null) {
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex("UPLOADING")));
			}
			c.close();
		}

		closeDatabase();

		return list;
	}

	/**
	 * Runs the same query and builds the same list as getUploadingByHomework.
	 */
	public ArrayList<String> listUploadingByHomework(String homeworkId) {
		ArrayList<String> list = new ArrayList<String>();
		openDatabase();

		Cursor c = db.rawQuery(
				"SELECT UPLOADING FROM T_HW_ATTACHMENT WHERE HOMEWORK_ID=?",
				new String[] { homeworkId });

		if (c != null) {
			while (c.moveToNext()) {
				list.add(c.getString(c.getColumnIndex("UPLOADING")));
			}
		}

		c.close();
		closeDatabase();

		return list;
	}

	/**
	 * Returns null when no row matches. With several matches, only the first row is read.
	 */
	public UploadTask findByEntityAndName(String uidPrefix, String attachmentName) {
		UploadTask upload = null;
		openDatabase();

		// 检测文件存在
		Cursor c = db
				.rawQuery(
						"SELECT * FROM T_HW_ATTACHMENT WHERE ENTITY_ID = ? AND ATTACHMENT_NAME =?",
						new String[] { uidPrefix, attachmentName });
		if (c.moveToFirst()) {
			upload = readAttachment(c);
		}
		c.close();
		closeDatabase();

		return upload;
	}

	// UPLOAD_SUCCESS 区分上传成功和中断
	public ArrayList<UploadTask> getPendingByHomework(String homeworkId) {
		// Returns tasks whose UPLOAD_SUCCESS is "N". A null or empty homeworkId returns an empty
		// list without opening the database.
		ArrayList<UploadTask> list = new ArrayList<UploadTask>();
		if (!TextUtils.isEmpty(homeworkId)) {
			openDatabase();
			Cursor c = db
					.rawQuery(
							"SELECT * FROM T_HW_ATTACHMENT WHERE UPLOAD_SUCCESS = 'N' AND HOMEWORK_ID = ?",
							new String[] { homeworkId });
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readAttachment(c));
				}
				c.close();
			}
			closeDatabase();
		}
		return list;
	}

	/**
	 * Counterpart of getPendingByHomework for UPLOAD_SUCCESS "Y", with the same rule for an empty
	 * id.
	 */
	public ArrayList<UploadTask> getUploadedByHomework(String homeworkId) {
		ArrayList<UploadTask> list = new ArrayList<UploadTask>();
		if (!TextUtils.isEmpty(homeworkId)) {
			openDatabase();
			Cursor c = db
					.rawQuery(
							"SELECT * FROM T_HW_ATTACHMENT WHERE UPLOAD_SUCCESS = 'Y' AND HOMEWORK_ID = ?",
							new String[] { homeworkId });
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readAttachment(c));
				}
				c.close();
			}
			closeDatabase();
		}
		return list;
	}

	public ArrayList<UploadTask> getPendingByEntity(String entityId) {
		ArrayList<UploadTask> list = new ArrayList<UploadTask>();
		if (!TextUtils.isEmpty(entityId)) {
			openDatabase();
			Cursor c = db
					.rawQuery(
							"SELECT * FROM T_HW_ATTACHMENT WHERE UPLOAD_SUCCESS = 'N' AND ENTITY_ID = ?",
							new String[] { entityId });
			if (c != null) {
				while (c.moveToNext()) {
					list.add(readAttachment(c));
				}
				c.close();
			}
			closeDatabase();
		}
		return list;
	}

	/**
	 * ENTITY_TYPE fills both entityType and description, and UPLOADING fills localPath. This
	 * matches how insertAttachment and update write those fields.
	 */
	private UploadTask readAttachment(Cursor c) {
		UploadTask vo = new UploadTask();

		vo.homeworkId = c.getString(c.getColumnIndex("HOMEWORK_ID"));
		vo.resultId = c.getString(c.getColumnIndex("CLAZZ_COURSE_ID"));
		vo.entityId = c.getString(c.getColumnIndex("ENTITY_ID"));
		vo.entityType = c.getString(c.getColumnIndex("ENTITY_TYPE"));
		vo.md5 = c.getString(c.getColumnIndex("ATTACHMENT_NAME"));
		vo.uploadSuccess = c.getString(c.getColumnIndex("UPLOAD_SUCCESS"));
		vo.localPath = c.getString(c.getColumnIndex("UPLOADING"));
		vo.description = c.getString(c.getColumnIndex("ENTITY_TYPE"));
		vo.extName = c.getString(c.getColumnIndex("EXT_NAME"));

		return vo;
	}


	/**
	 * attachmentName is the value saveAll stores from md5.
	 */
	public void deleteByEntityAndName(String entityId, String attachmentName) {
		try {
			openDatabase();

			db.beginTransaction();
			db.execSQL("DELETE FROM T_HW_ATTACHMENT WHERE ENTITY_ID =? AND ATTACHMENT_NAME=?", 
					new Object[] { entityId, attachmentName });
			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}
	
	public void deleteByEntity(String entityId) {
		try {
			openDatabase();

			db.beginTransaction();
			db.execSQL("DELETE FROM T_HW_ATTACHMENT WHERE ENTITY_ID =?", 
					new String[] { entityId });
			db.setTransactionSuccessful();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}
	
	/**
	 * Lists each course homework id that still has rows with UPLOAD_SUCCESS "N", in first-seen
	 * order. list.contains drops repeats, so rows h1, h2, h1 give [h1, h2].
	 */
	public ArrayList<String> getPendingHomeworkIds(String clazzCourseId){
		ArrayList<String> list = new ArrayList<String>();
		
		openDatabase();

		Cursor c = db.rawQuery("SELECT HOMEWORK_ID FROM T_HW_ATTACHMENT WHERE CLAZZ_COURSE_ID =? AND UPLOAD_SUCCESS = 'N'",
				new String[]{clazzCourseId});
		 while (c.moveToNext()) {
			 if(!list.contains(c.getString(c.getColumnIndex("HOMEWORK_ID")))){
				 list.add(c.getString(c.getColumnIndex("HOMEWORK_ID")));
			 }
		 }
		c.close();
		closeDatabase();
		return list;
	}
}
