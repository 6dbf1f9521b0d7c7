/*
 * Forwards messages to android.util.Log at error, info, verbose and warn level, either under the
 * fixed tag "TLog" or under a caller's tag. A message is printed only when the shared DEBUG switch
 * and that level's own flag are both true. closeDebug and openDebug flip the shared switch for
 * every caller.
 */
package com.velbevo.utils;

import android.util.Log;

/**
 * 输出Debug日志信息
 */
public class TLog {

	private static final String LOG_TAG = "TLog";
	// 是否输出调试信息
	private static boolean DEBUG = true;
	/**
	 * Per-level flags; no shown code changes them, so printing depends only on DEBUG.
	 */
	private static boolean ERROR_DEBUT = true;
	private static boolean INFO_DEBUT = true;
	private static boolean VERBOSE_DEBUT = true;
	private static boolean WARN_DEBUT = true;

	static {
		DEBUG = true;
	}

	public static final void error(String log) {
		// Prefixing "" turns a null message into the text "null" instead of passing null to Log.
		if (getDebug() && ERROR_DEBUT)
			Log.e(LOG_TAG, "" + log);
	}

	public static final void log(String log) {
		if (getDebug() && INFO_DEBUT)
			Log.i(LOG_TAG, "" + log);
	}

	public static final void logv(String log) {
		if (getDebug() && VERBOSE_DEBUT)
			Log.v(LOG_TAG, "" + log);
	}

	public static final void warn(String log) {
		if (getDebug() && WARN_DEBUT)
			Log.w(LOG_TAG, "" + log);
	}

	public static final void error(String tag, String log) {
		if (getDebug() && ERROR_DEBUT)
			Log.e(tag, "" + log);
	}

	public static final void log(String tag, String log) {
		if (getDebug() && INFO_DEBUT)
			Log.i(tag, "" + log);
	}

	public static final void logv(String tag, String log) {
		if (getDebug() && VERBOSE_DEBUT)
			Log.v(tag, "" + log);
	}

	public static final void warn(String tag, String log) {
		if (getDebug() && WARN_DEBUT)
			Log.w(tag, "" + log);
	}

	/**
	 * 关闭调试
	 */
	public static void closeDebug() {
		DEBUG = false;
	}

	/**
	 * 打开调试
	 */
	public static void openDebug() {
		DEBUG = true;
	}

	/**
	 * 获取调试状态
	 */
	public static Boolean getDebug() {
		// The boolean is boxed into a Boolean here, and the conditions above unbox it again.
		return DEBUG;
	}
}
