/*
 * Offers static verbose, debug, info and error methods taking a tag and a message; each body is
 * empty, so calls produce no output.
 */
package app.util;

/********************************************************
 * LogUtil 用于调试的辅助类
 *******************************************************/
public class LogUtil {
	private static String TAG = "MosoTeach";

	private static final int MAX_LENGTH = 1024;

	// 日志输出已关闭，以下方法均不做任何处理
	public static void verbose(String tag, String msg) {
	}

	public static void debug(String tag, String msg) {
	}

	public static void info(String tag, String msg) {
	}

	public static void error(String tag, String msg) {
	}
}
