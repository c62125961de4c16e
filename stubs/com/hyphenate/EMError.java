// Stand-in for the chat SDK's error codes (com.hyphenate.EMError), as the chat stand-in reports them.
package com.hyphenate;

public class EMError {
    public static final int GENERAL_ERROR = 1;
    /** The relay could not be reached or answered with something else than JSON. */
    public static final int NETWORK_ERROR = 2;
    /** The call needs a logged-in user. */
    public static final int USER_NOT_LOGIN = 3;
    /** The relay refused the user name or chat password. */
    public static final int USER_AUTHENTICATION_FAILED = 4;
    /** A later login of the same user replaced this session. */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 5;
    /** An attachment could not be read, uploaded or written. */
    public static final int FILE_ERROR = 6;
}
