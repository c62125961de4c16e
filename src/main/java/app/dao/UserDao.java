/*
 * Stores the signed-in user's profile in T_USER through the database handle shared by every
 * BaseDao subclass. Each public read or update calls openDatabase before its statements and
 * closeDatabase after them, so the shared open counter goes back down; insertUser and clearAll
 * also wrap their statements in a transaction. The access secret is encrypted by BaseUtils before
 * insertUserRow writes it and decrypted when loadUser reads it back, so those two calls must stay
 * paired. Methods that change the full name also copy it into CREATER_FULL_NAME of the
 * T_CLAZZ_COURSE rows whose CREATER_ID is the user id.
 */
package app.dao;

import android.content.Context;
import android.database.Cursor;

import app.util.BaseUtils;
import com.galsavio.bean.UserInfo;

/**
 * 用户数据访问类
 *
 */
public class UserDao extends BaseDao
{
    /**
     * Passes the context to BaseDao, which builds its DatabaseHelper from it; the same context is
     * later handed to the secret encryption and decryption.
     */
    public UserDao(Context c)
    {
        super(c);
    }

    /**
     * 保存用户数据
     *
     * @param user
     */
    public void insertUser(UserInfo user)
    {
        try
        {
            // openDatabase sits inside the try, so even a failure at beginTransaction still
            // reaches the finally block that ends the transaction and lowers the counter.
            openDatabase();
            db.beginTransaction();
            insertUserRow(user);
            // Only reached if insertUserRow threw nothing; without this call endTransaction rolls
            // the inserted row back.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            // The exception is printed and swallowed, so the caller is not told whether the row
            // was written.
            e.printStackTrace();
        }
        finally
        {
            // The transaction must end before closeDatabase, because closing can drop the shared
            // handle once the counter reaches zero.
            db.endTransaction();
            closeDatabase();
        }
    }

    /**
     * Expects the caller to have opened the database and started a transaction. It writes one row
     * of 33 columns, and bindArgs must follow the column list position by position: for example
     * amount goes to BEAN_COUNT and teacherScoreUsed to T_SCORE_USED_COUNT.
     */
    private void insertUserRow(UserInfo user)
    {
        String sql = "INSERT INTO T_USER (ACCESS_SECRET,ACCESS_ID,FULL_NAME,STUDENT_NO,USER_ID,ACCOUNT_NAME,NICK_NAME,AVATAR_URL,"
                + "EM_PWD,STUDENT_SCORE,TEACHER_SCORE,STUDENT_LEVEL,PHONE_NUMBER,PHONE_NUMBER_FLAG,EMAIL_FLAG,LAST_SEC_UPDATE_TS_S,"
                + "LAST_SEC_UPDATE_TIME,IS_AGREED,SCHOOL_ID,SCHOOL_NAME,DEPARTMENT_ID,DEPARTMENT_NAME,GENDER,USER_TYPE,"
                + "BEAN_COUNT,AUTH_LEVEL,T_SCORE_USED_COUNT,PROFILE_COMPLETED,BIRTH_DATE,AUTH_PHASE,AUTH_FAIL_DESC,SHARE_COUNT, GIFT_BEAN_COUNT)"
                + " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        // 加密
        String encryptedSecret = BaseUtils.encryptWithPublicKey(context, user.accessSecret);
        // acceptedAgreement is stored as the text Y or N. updateUser and updateAgreed write the
        // same encoding, and loadUser tests for it.
        Object[] bindArgs = new Object[] { encryptedSecret, user.accessId, user.fullName, user.studentNo, user.userId,
                user.accountName, user.nickName, user.avatarUrl, user.emPassword, user.studentScore, user.teacherScore,
                user.studentLevel, user.phoneNumber, user.phoneNumberFlag, user.emailFlag, user.lastSecUpdateTs,
                user.lastSecUpdateTime, user.acceptedAgreement ? "Y" : "N", user.schoolId, user.schoolName,
                user.departmentId, user.departmentName, user.gender, user.userType, user.amount, user.authLevel,
                user.teacherScoreUsed, user.profileCompleteFlag, user.birthDate, user.authPhase, user.authFailDesc,
                user.shareCount, user.giftBeanCount };
        // The values are bound as arguments rather than joined into the SQL text, so quotes inside
        // names or descriptions need no escaping.
        db.execSQL(sql, bindArgs);
    }

    /**
     * 读取用户信息
     *
     * @return
     */
    public UserInfo loadUser()
    {
        // Stays null when T_USER has no row. Only the first row returned by the unordered SELECT
        // is mapped.
        UserInfo user = null;
        openDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM T_USER ", null);
        if (cursor.moveToFirst())
        {
            user = new UserInfo();
            // Each column is found by name, so the mapping does not depend on the column order of
            // the table.
            user.userId = cursor.getString(cursor.getColumnIndex("USER_ID"));
            user.avatarUrl = cursor.getString(cursor.getColumnIndex("AVATAR_URL"));
            user.nickName = cursor.getString(cursor.getColumnIndex("NICK_NAME"));
            user.accountName = cursor.getString(cursor.getColumnIndex("ACCOUNT_NAME"));
            user.fullName = cursor.getString(cursor.getColumnIndex("FULL_NAME"));
            user.studentNo = cursor.getString(cursor.getColumnIndex("STUDENT_NO"));
            user.accessId = cursor.getString(cursor.getColumnIndex("ACCESS_ID"));
            user.emPassword = cursor.getString(cursor.getColumnIndex("EM_PWD"));
            user.studentScore = cursor.getInt(cursor.getColumnIndex("STUDENT_SCORE"));
            user.teacherScore = cursor.getInt(cursor.getColumnIndex("TEACHER_SCORE"));
            user.studentLevel = cursor.getInt(cursor.getColumnIndex("STUDENT_LEVEL"));

            // 读取解密
            String accessSecret = cursor.getString(cursor.getColumnIndex("ACCESS_SECRET"));
            // Reverses the encryption done in insertUserRow, because the column holds only the
            // encrypted form. updateUser never rewrites ACCESS_SECRET, so only insertUser sets it.
            user.accessSecret = BaseUtils.decryptWithPrivateKey(context, accessSecret);

            user.phoneNumber = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER"));
            user.emailFlag = cursor.getString(cursor.getColumnIndex("EMAIL_FLAG"));
            user.phoneNumberFlag = cursor.getString(cursor.getColumnIndex("PHONE_NUMBER_FLAG"));
            user.lastSecUpdateTs = cursor.getString(cursor.getColumnIndex("LAST_SEC_UPDATE_TS_S"));
            user.lastSecUpdateTime = cursor.getString(cursor.getColumnIndex("LAST_SEC_UPDATE_TIME"));
            // Only the exact text Y gives true. NULL, N or a lowercase y all give false.
            if (cursor.getString(cursor.getColumnIndex("IS_AGREED")) != null
                    && cursor.getString(cursor.getColumnIndex("IS_AGREED")).equals("Y"))
            {
                user.acceptedAgreement = true;
            }
            else
            {
                user.acceptedAgreement = false;
            }

            user.schoolId = cursor.getString(cursor.getColumnIndex("SCHOOL_ID"));
            user.schoolName = cursor.getString(cursor.getColumnIndex("SCHOOL_NAME"));
            user.departmentId = cursor.getString(cursor.getColumnIndex("DEPARTMENT_ID"));
            user.departmentName = cursor.getString(cursor.getColumnIndex("DEPARTMENT_NAME"));
            user.gender = cursor.getInt(cursor.getColumnIndex("GENDER"));

            user.userType = cursor.getString(cursor.getColumnIndex("USER_TYPE"));
            // BEAN_COUNT is read into amount, the same pairing that insertUserRow and updateUser
            // use when writing.
            user.amount = cursor.getInt(cursor.getColumnIndex("BEAN_COUNT"));
            user.authLevel = cursor.getInt(cursor.getColumnIndex("AUTH_LEVEL"));
            user.teacherScoreUsed = cursor.getInt(cursor.getColumnIndex("T_SCORE_USED_COUNT"));
            user.profileCompleteFlag = cursor.getString(cursor.getColumnIndex("PROFILE_COMPLETED"));
            user.birthDate = cursor.getString(cursor.getColumnIndex("BIRTH_DATE"));
            user.authPhase = cursor.getInt(cursor.getColumnIndex("AUTH_PHASE"));
            user.authFailDesc = cursor.getString(cursor.getColumnIndex("AUTH_FAIL_DESC"));
            user.shareCount = cursor.getInt(cursor.getColumnIndex("SHARE_COUNT"));
            user.giftBeanCount = cursor.getInt(cursor.getColumnIndex("GIFT_BEAN_COUNT"));
        }
        // The cursor and the handle are released whether or not a row was found, which balances
        // the openDatabase call at the start.
        cursor.close();
        closeDatabase();
        return user;
    }

    /**
     * 更新用户表
     *
     * @param user
     */
    public void updateUser(UserInfo user)
    {
        // Rewrites every profile column except ACCESS_SECRET, ACCESS_ID and EM_PWD on the row
        // matching user.userId. An id with no row changes nothing and raises no error.
        openDatabase();
        try
        {
            String bjSql =
                    "UPDATE T_USER SET NICK_NAME = ?,FULL_NAME=?,STUDENT_NO=?,AVATAR_URL=?,STUDENT_SCORE=?,"
                            + "TEACHER_SCORE=?,STUDENT_LEVEL=?,PHONE_NUMBER=?,EMAIL_FLAG=?,PHONE_NUMBER_FLAG=?,"
                            + "LAST_SEC_UPDATE_TS_S=?,LAST_SEC_UPDATE_TIME=?, ACCOUNT_NAME=?,IS_AGREED = ?,SCHOOL_ID = ?,"
                            + "SCHOOL_NAME = ?,DEPARTMENT_ID = ?,DEPARTMENT_NAME = ?,GENDER = ?,USER_TYPE = ?,BEAN_COUNT = ?,"
                            + "AUTH_LEVEL = ?,T_SCORE_USED_COUNT = ?,PROFILE_COMPLETED = ?,BIRTH_DATE = ?,AUTH_PHASE = ?,"
                            + "AUTH_FAIL_DESC = ?,SHARE_COUNT = ?, GIFT_BEAN_COUNT = ? WHERE USER_ID = ?";
            // The 29 SET values come first in SET order, and userId is last because it fills the
            // WHERE placeholder. EMAIL_FLAG comes before PHONE_NUMBER_FLAG here, the reverse of
            // insertUserRow.
            Object[] bindArgs =
                    new Object[] { user.nickName, user.fullName, user.studentNo, user.avatarUrl, user.studentScore,
                            user.teacherScore, user.studentLevel, user.phoneNumber, user.emailFlag,
                            user.phoneNumberFlag, user.lastSecUpdateTs, user.lastSecUpdateTime, user.accountName,
                            user.acceptedAgreement ? "Y" : "N", user.schoolId, user.schoolName, user.departmentId,
                            user.departmentName, user.gender, user.userType, user.amount, user.authLevel,
                            user.teacherScoreUsed, user.profileCompleteFlag, user.birthDate, user.authPhase,
                            user.authFailDesc, user.shareCount, user.giftBeanCount, user.userId };
            db.execSQL(bjSql, bindArgs);

            // Keeps the creator name on course rows in step with the new full name. No transaction
            // surrounds the two updates, so if this one fails the T_USER change still stays.
            String courseSql = "UPDATE T_CLAZZ_COURSE SET CREATER_FULL_NAME=? WHERE CREATER_ID=?";
            bindArgs = new Object[] { user.fullName, user.userId };
            db.execSQL(courseSql, bindArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新用户姓名
     *
     * @param uid
     * @param fullName
     */
    public void updateFullName(String uid, String fullName)
    {
        openDatabase();
        try
        {
            // Both statements bind fullName and uid in the same order: value first, then id for
            // the WHERE clause.
            db.execSQL("UPDATE T_USER SET FULL_NAME = ? WHERE USER_ID = ?", new String[] { fullName, uid });
            String sql = "UPDATE T_CLAZZ_COURSE SET CREATER_FULL_NAME=? WHERE CREATER_ID=?";
            Object[] bindArgs = new Object[] { fullName, uid };
            db.execSQL(sql, bindArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新学校
     *
     * @param uid
     * @param schoolId
     * @param schoolName
     * @param departmentId
     * @param departmentName
     */
    public void updateSchool(String uid, String schoolId, String schoolName, String departmentId, String departmentName)
    {
        openDatabase();
        try
        {
            // All four school and department columns are replaced together, so passing null for
            // one clears it.
            db.execSQL("UPDATE T_USER SET SCHOOL_ID = ?, SCHOOL_NAME = ?, DEPARTMENT_ID = ?, DEPARTMENT_NAME = ? WHERE USER_ID = ?",
                    new String[] { schoolId, schoolName, departmentId, departmentName, uid });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新昵称
     *
     * @param userId
     * @param nickName
     */
    public void updateNickName(String userId, String nickName)
    {
        openDatabase();
        // There is no try block here, so an exception from execSQL goes to the caller and
        // closeDatabase is not reached. The same applies to the other short single-column updates.
        db.execSQL("UPDATE T_USER SET NICK_NAME = ? WHERE USER_ID = ?", new String[] { nickName, userId });
        closeDatabase();
    }

    /**
     * 更新学号
     *
     * @param userId
     * @param studentNo
     */
    public void updateStudentNo(String userId, String studentNo)
    {
        openDatabase();
        db.execSQL("UPDATE T_USER SET STUDENT_NO = ? WHERE USER_ID = ?", new String[] { studentNo, userId });
        closeDatabase();
    }

    /**
     * 更新用户类型
     *
     * @param userId
     * @param userType
     */
    public void updateUserType(String userId, String userType)
    {
        openDatabase();
        db.execSQL("UPDATE T_USER SET USER_TYPE = ? WHERE USER_ID = ?", new String[] { userType, userId });
        closeDatabase();
    }

    /**
     * 更新聊天密码
     * @param userId
     * @param password
     */
    public void updateEmPwd(String userId, String password) {
        openDatabase();
        db.execSQL("UPDATE T_USER SET EM_PWD = ? WHERE USER_ID = ?", new String[] { password, userId });
        closeDatabase();
    }

    /**
     * 更新姓名、昵称、学号
     *
     * @param userId
     * @param fullName
     * @param nickName
     * @param studentNo
     */
    public void updateNameNickNo(String userId, String fullName, String nickName, String studentNo)
    {
        openDatabase();
        try
        {
            String bjSql = "UPDATE T_USER SET FULL_NAME = ?,NICK_NAME = ?, STUDENT_NO = ? WHERE USER_ID = ?";
            // Sets three columns in one statement. The follow-up course update copies only
            // fullName, because courses store no nickname or student number.
            db.execSQL(bjSql, new String[] { fullName, nickName, studentNo, userId });
            String courseSql = "UPDATE T_CLAZZ_COURSE SET CREATER_FULL_NAME=? WHERE CREATER_ID=?";
            Object[] bindArgs = new Object[] { fullName, userId };
            db.execSQL(courseSql, bindArgs);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新认证的方式
     *
     * @param userId
     * @param phone
     * @param flag
     * @param authLevel
     */
    public void updatePhoneNumber(String userId, String phone, String flag, String authLevel)
    {
        openDatabase();
        try
        {
            String sql = "UPDATE T_USER SET PHONE_NUMBER = ?,PHONE_NUMBER_FLAG = ?," + "AUTH_LEVEL = ? WHERE USER_ID = ?";
            // Phone, its flag and the auth level change in one statement, so the three columns are
            // never left partly updated by this method.
            db.execSQL(sql, new String[] { phone, flag, authLevel, userId });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新最近一次更新的时间戳
     *
     * @param userId
     * @param timeStamp
     */
    public void updateLastSecUpdateTs(String userId, String timeStamp)
    {
        openDatabase();
        try
        {
            // Only the timestamp column changes. LAST_SEC_UPDATE_TIME is written by insertUser and
            // updateUser alone.
            db.execSQL("UPDATE T_USER SET LAST_SEC_UPDATE_TS_S = ? WHERE USER_ID = ?", new String[] { timeStamp,
                    userId });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新头像
     *
     * @param userId
     * @param avatarUrl
     */
    public void updateAvatarUrl(String userId, String avatarUrl)
    {
        openDatabase();
        db.execSQL("UPDATE T_USER SET AVATAR_URL = ? WHERE USER_ID = ?", new String[] { avatarUrl, userId });
        closeDatabase();
    }

    /**
     * 清除所有数据
     */
    public void clearAll()
    {

        openDatabase();
        try
        {
            // Empties ten tables inside one transaction, so any failure leaves all of them as they
            // were. T_VERSION is not touched, so the stored app version survives.
            db.beginTransaction();
            db.execSQL("DELETE FROM T_USER");
            db.execSQL("DELETE FROM T_NOTIFICATION");
            db.execSQL("DELETE FROM T_CLAZZ_COURSE_FILE");
            db.execSQL("DELETE FROM T_CLAZZ_COURSE_MEMBER");
            db.execSQL("DELETE FROM T_CLAZZ_COURSE");
            db.execSQL("DELETE FROM T_READ_PROGRESS");
            db.execSQL("DELETE FROM T_USER_LAST_ACCESS");
            db.execSQL("DELETE FROM T_CC_VIDEO_RECORD");
            db.execSQL("DELETE FROM T_EXPAND_RECORD");
            db.execSQL("DELETE FROM T_SEARCH_KEY_WORD");
            // Only reached after all ten deletes succeed; without it endTransaction would undo
            // them.
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // As in insertUser, the transaction is ended before closeDatabase can release the
            // shared handle.
            db.endTransaction();
            closeDatabase();
        }

    }

    /**
     * 更新账号绑定邮箱标识
     *
     * @param userId
     * @param account
     * @param flag
     */
    public void updateAccountEmailFlag(String userId, String account, String flag)
    {
        openDatabase();
        try
        {
            String sql = "UPDATE T_USER SET ACCOUNT_NAME = ?,EMAIL_FLAG = ? WHERE USER_ID = ?";
            // Account name and email flag are written together, keeping the flag tied to the
            // account it describes.
            db.execSQL(sql, new String[] { account, flag, userId });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * 更新协议同意权
     *
     * @param userId
     * @param isAgreed
     */
    public void updateAgreed(String userId, boolean isAgreed)
    {
        openDatabase();
        try
        {
            String sql = "UPDATE T_USER SET IS_AGREED = ? WHERE USER_ID = ?";
            // Writes the same Y or N text that loadUser turns back into a boolean.
            db.execSQL(sql, new String[] { isAgreed ? "Y" : "N", userId });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            closeDatabase();
        }
    }
}
