/*
 * Holds a notification's id, text, link, creation time and int read state, plus the type, class,
 * group, sender, gift and receive fields. The TYPE_ constants are string codes for that type,
 * ranging from system messages to a sent gift or an expired bean pack; this class only declares
 * them and never checks type against them.
 */
package com.galsavio.bean;

// 消息中心实体类
public class NotificationBean {

    public static final String TYPE_NONE = "N";
    public static final String TYPE_S_I = "S_I";
    public static final String TYPE_A_F = "A_F";
    public static final String TYPE_N_V_R = "N_V_R";
    public static final String TYPE_N_J_A = "N_J_A";

    public static final String TYPE_SYS_MSG = "SYS_MSG";

    public static final String TYPE_QUIZ_RESULT_REVOKED    = "QUIZ_RESULT_REVOKED";

    public static final String TYPE_H_R_C    = "H_R_C";

    public static final String TYPE_S_H      = "S_H";

    public static final String TYPE_H_S_A    = "H_S_A";

    public static final String TYPE_N_J_H    = "N_J_H";

    public static final String TYPE_PC    = "PC";

    public static final String TYPE_JOINED_CR_PERFORM    = "JOINED_CR_PERFORM";

    public static final String TYPE_USER_SEND_GIFT = "USER_SEND_GIFT"; // 赠送礼物。

    public static final String TYPE_BEAN_PACK_EXPIRED = "BEAN_PACK_EXPIRED"; // 豆子包过期。


    public String id;
    public String title;
    public String content;
    public String link;
    public String createTime;
    public int readState;


    // A pushed message as MsgReceiver turns it into a notification.
    public String type;
    public String clazzCourseId;
    public String emGroupId;
    public String fromUserName;
    public String giftType;
    public int receiveId;
}
