// Stand-in for the chat SDK's date helper (com.hyphenate.util.DateUtils): whether two message times are close enough to share one time label.
package com.hyphenate.util;

public class DateUtils {

    private static final long CLOSE_ENOUGH_MS = 60 * 1000;

    public static boolean isCloseEnough(long time1, long time2) {
        return Math.abs(time1 - time2) < CLOSE_ENOUGH_MS;
    }
}
