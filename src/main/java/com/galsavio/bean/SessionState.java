package com.galsavio.bean;

/**
 * 学习场景信息
 */
public class SessionState {

    public static final String STATE_OPEN = "OPEN";
    public static final String STATE_CLOSED = "CLOSED";
    public static final String STATE_CONNECTED = "CONNECTED";

    /** 状态标记，属于 {@value #STATE_OPEN} {@value #STATE_CLOSED} {@value #STATE_CONNECTED} 其中一个 */
    public String state;

    /** 课程所属的场景ID */
    public String sessionId;
    public String host;
    public String port;
    public String userName;
    public String token;
    public String serverUrl;

    /** 此方法并不是判断是否连接服务器，而是判断状态标记是否为 {@value #STATE_CONNECTED} */
    public boolean isConnected() {
        // Checks only the flag, not a live connection. A null state returns false.
        return STATE_CONNECTED.equals(state);
    }
    
    /**
     * Checks only the flag. A null state makes both methods return false.
     */
    public boolean isOpen() {
        return STATE_OPEN.equals(state);
    }

    // An upload-from-PC session (AttendanceCodeResponse): the code to type in and its state.
    public String code;
    public String createrId;
    public String createTime;
    public String expireTime;
    public String clazzCourseId;
}
