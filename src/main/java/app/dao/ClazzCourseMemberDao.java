/*
 * Stores course members in T_CLAZZ_COURSE_MEMBER and reads them back as GroupBean objects. Writers
 * open the database, run statements, and close it; most of them wrap the work in a transaction.
 * The private insertMember and the row readers work on the already-open db, so callers must open
 * it first. Exceptions inside the transactional methods are printed and swallowed, so callers get
 * no error signal.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import com.galsavio.bean.GroupBean;

import java.util.ArrayList;

/**
 * 
 * ClassName: ClazzCourseMemberDao 
 *
 */
public class ClazzCourseMemberDao extends BaseDao {

	public ClazzCourseMemberDao(Context context) {
		super(context);
	}

	/**
	 * On any exception the transaction is not marked successful, so endTransaction rolls the
	 * insert back.
	 */
	public void saveMember(GroupBean bean) {
		try {
			openDatabase();
			db.beginTransaction();
			insertMember(bean);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			closeDatabase();
		}
	}

	/**
	 * The delete and all inserts share one transaction, so a failing insert rolls back the delete
	 * as well and the course's old rows stay. Each bean's own clazzCourseId is written, not
	 * courseId.
	 */
	public void replaceMembers(ArrayList<GroupBean> list, String courseId) {
		try {
			openDatabase();
			db.beginTransaction();
			db.execSQL("DELETE FROM T_CLAZZ_COURSE_MEMBER WHERE CLAZZ_COURSE_ID = ?",new String[]{courseId});
			for (GroupBean b : list) {
				insertMember(b);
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
	 * Binds 17 values in column order. Numeric fields are turned into strings with +"", and the
	 * role column takes getRoleLevel(). The database must already be open.
	 */
	private void insertMember(GroupBean b) {
		
		String sql  = "INSERT INTO T_CLAZZ_COURSE_MEMBER (CLAZZ_COURSE_ID, JOIN_TIME, USER_ID, USER_NAME, FULL_NAME, "
				        	+ "STUDENT_NO, AVATAR_URL,INTERACTION_COUNT,MARK_COUNT,VIDEO_DURATION,"
				        	+ "READ_DURATION,READ_PROGRESS,RES_VIEW_COUNT,ACCOUNT_NAME,RANKING,SCORE,ROLE) "
		        	+ "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, new String[] { b.clazzCourseId,
				b.joinTime, b.userId, b.userName, b.fullName,
				b.studentNo, b.avatarUrl, b.interactionCount+"", b.markCount+"", b.videoDuration+"",
				b.readDuration+"", b.readProgress+"", b.resViewCount+"", 
				b.accountName,b.ranking+"",b.score+"",b.getRoleLevel()+""});
		
	}

	/**
	 * Returns an empty list when the course has no rows. Rows are sorted by FULL_NAME ascending.
	 */
	public ArrayList<GroupBean> loadMembers(String courseId) {
		ArrayList<GroupBean> list = new ArrayList<GroupBean>();
		openDatabase();
		Cursor cur = db.rawQuery("SELECT * FROM T_CLAZZ_COURSE_MEMBER WHERE CLAZZ_COURSE_ID = ? ORDER BY FULL_NAME ASC",
				new String[] { courseId });
		while (cur.moveToNext()) {
			list.add(readMember(cur));
		}
		cur.close();
		closeDatabase();
		return list;
	}

	/**
	 * USER_NAME and ACCOUNT_NAME are not read back. roles is rebuilt as a one-element list holding
	 * the stored ROLE value.
	 */
	private GroupBean readMember(Cursor cur) {
		GroupBean b = new GroupBean();
		b.id = cur.getInt(cur.getColumnIndex("_ID"));
		b.clazzCourseId = cur.getString(cur.getColumnIndex("CLAZZ_COURSE_ID"));
		b.joinTime = cur.getString(cur.getColumnIndex("JOIN_TIME"));
		b.userId = cur.getString(cur.getColumnIndex("USER_ID"));
		b.fullName = cur.getString(cur.getColumnIndex("FULL_NAME"));
		b.studentNo = cur.getString(cur.getColumnIndex("STUDENT_NO"));
		b.avatarUrl = cur.getString(cur.getColumnIndex("AVATAR_URL"));
		b.interactionCount = cur.getInt(cur.getColumnIndex("INTERACTION_COUNT"));
		b.markCount = cur.getInt(cur.getColumnIndex("MARK_COUNT"));
		b.videoDuration = cur.getInt(cur.getColumnIndex("VIDEO_DURATION"));
		b.readDuration = cur.getInt(cur.getColumnIndex("READ_DURATION"));
		b.readProgress = cur.getInt(cur.getColumnIndex("READ_PROGRESS"));
		b.resViewCount = cur.getInt(cur.getColumnIndex("RES_VIEW_COUNT"));
		b.ranking = cur.getInt(cur.getColumnIndex("RANKING"));
		b.score = cur.getInt(cur.getColumnIndex("SCORE"));
		b.roles= new ArrayList<Integer>();
		b.roles.add(cur.getInt(cur.getColumnIndex("ROLE")));
		return b;
	}

	/**
	 * Runs without a transaction and removes the user's rows from every course, not just one.
	 */
	public void deleteMembersByUser(String userId) {
		openDatabase();
		
		db.execSQL("DELETE FROM T_CLAZZ_COURSE_MEMBER WHERE USER_ID = ?", new String[] { userId });
		
		closeDatabase();
		
	}

    /**
     * COUNT(*) yields exactly one row, so the loop assigns once; count is 0 for a course with no
     * members.
     */
    public int countMembers(String courseId) {
        int count = 0;
        openDatabase();
        StringBuilder buff = new StringBuilder();
        buff.append("SELECT COUNT(*) AS MEMBER_COUNT FROM T_CLAZZ_COURSE_MEMBER ")
        .append("WHERE CLAZZ_COURSE_ID = ?");
        Cursor cur = db.rawQuery(buff.toString(),
                new String[] { courseId });
        while (cur.moveToNext()) {
            count = cur.getInt(cur.getColumnIndex("MEMBER_COUNT"));
        }
        cur.close();
        closeDatabase();
        return count ;
    }

    /**
     * Like replaceMembers, but first overwrites each bean's clazzCourseId with courseId and
     * userName with fullName. This changes the caller's objects before they are inserted.
     */
    public void replaceMembersKeepingName(ArrayList<GroupBean> list, String courseId) {
        Cursor cur = null;
        try {
            openDatabase();
            db.beginTransaction();
            db.execSQL("DELETE FROM T_CLAZZ_COURSE_MEMBER WHERE CLAZZ_COURSE_ID = ?",new String[]{courseId});
            for (GroupBean b : list) {
            	b.clazzCourseId = courseId;
            	b.userName = b.fullName;// USER_NAME 取 FULL_NAME 的值
                insertMember(b);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            if (null != cur) {
            	cur.close();
			}
            closeDatabase();
        }
        
    }

    @SuppressWarnings("unused")
	private void updateMember(GroupBean b) {
        String sql  = "UPDATE T_CLAZZ_COURSE_MEMBER SET AVATAR_URL=?, FULL_NAME=?, JOIN_TIME=?, STUDENT_NO=?, CLAZZ_COURSE_ID=?, ROLE=? WHERE USER_ID = ?";
        db.execSQL(sql, new String[] { b.avatarUrl, b.fullName,
                b.joinTime, b.studentNo, b.clazzCourseId, String.valueOf(b.getRoleLevel()), b.userId});
    }

    /**
     * 读取课程成员的基本信息
     * @param courseId
     * @return
     */
	public ArrayList<GroupBean> loadMemberSummaries(String courseId) {
        ArrayList<GroupBean> list = new ArrayList<GroupBean>();
        openDatabase();
        Cursor cur = db.rawQuery(
                "SELECT USER_ID, FULL_NAME, STUDENT_NO, AVATAR_URL, ROLE FROM T_CLAZZ_COURSE_MEMBER WHERE CLAZZ_COURSE_ID = ?",
                new String[] { courseId });
        while (cur.moveToNext()) {
            list.add(readMemberSummary(cur));
        }
        cur.close();
        closeDatabase();
        return list;
	}

    private GroupBean readMemberSummary(Cursor cur) {
        GroupBean b = new GroupBean();
        b.userId = cur.getString(cur.getColumnIndex("USER_ID"));
        b.fullName = cur.getString(cur.getColumnIndex("FULL_NAME"));
        b.studentNo = cur.getString(cur.getColumnIndex("STUDENT_NO"));
        b.avatarUrl = cur.getString(cur.getColumnIndex("AVATAR_URL"));
        b.roles= new ArrayList<Integer>();
		b.roles.add(cur.getInt(cur.getColumnIndex("ROLE")));
        return b;
    }

    /**
     * Sets ROLE to 3 when assist is true and to 2 otherwise, only for the row matching both course
     * and user.
     */
    public void setMemberRole(String courseId, String userId, boolean assist) {
        try {
            openDatabase();
            db.beginTransaction();
            if (assist) {
                String sql = "UPDATE T_CLAZZ_COURSE_MEMBER SET ROLE = 3 WHERE CLAZZ_COURSE_ID = ? AND USER_ID = ?";
                db.execSQL(sql, new String[] { courseId, userId });
            } else {
                String sql = "UPDATE T_CLAZZ_COURSE_MEMBER SET ROLE = 2 WHERE CLAZZ_COURSE_ID = ? AND USER_ID = ?";
                db.execSQL(sql, new String[] { courseId, userId });
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            closeDatabase();
        }
    }


}
