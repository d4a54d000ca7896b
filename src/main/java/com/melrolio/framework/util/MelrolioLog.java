/*
 * Gates android.util.Log calls by a bit mask held in mLevel, so each method writes only when its
 * bit is set. mLevel starts at 0, so nothing is logged until SetLogLevel is called.
 */
package com.melrolio.framework.util;

import android.util.Log;

/**
 * 
 * 日志类
 */
public class MelrolioLog {
	private class LOG_MASK {
		public static final int NONE = 0;
		public static final int ERROR = 1 << 0;
		public static final int WARN = 1 << 1;
		public static final int DEBUG = 1 << 2;
		public static final int INFO = 1 << 3;
	}

	/**
	 * Each level includes all less verbose bits: WARN is 0b11 and enables e and w, while INFO is
	 * 0b1111. VERBOSE adds bit 4, which no method here tests, so it logs the same as INFO.
	 */
	public class LOG_LEVEL {
		public static final int NONE = 0;
		public static final int ERROR = LOG_MASK.ERROR;
		public static final int WARN = ERROR | LOG_MASK.WARN;
		public static final int DEBUG = WARN | LOG_MASK.DEBUG;
		public static final int INFO = DEBUG | LOG_MASK.INFO;
		public static final int VERBOSE = INFO | (1 << 4);
	}

	public static int mLevel;

	// 类名被混淆时关闭日志
	static {
		if (!MelrolioLog.class.getSimpleName().equals("MelrolioLog")) {
			mLevel = LOG_LEVEL.NONE;
		}
	}

	// 空实现
	public static void setDebugEnabled(boolean enabled, String tag) {

	}

	// 空实现
	public static void setDebugEnabled(boolean enabled) {
	}

	public static final String TAG = "cocos2dx.melrolio.framework";

	/**
	 * Takes any mask, so bits can be mixed freely; for example, 5 (0b101) enables e and d but not
	 * w.
	 */
	public static void SetLogLevel(int level) {
		mLevel = level;
	}

	public static void i(String tag, String text) {
		if ((mLevel & LOG_MASK.INFO) != 0) {
			Log.i(tag, text);
		}
	}

	/**
	 * A call with two strings picks the tag-and-text overload, not the format one, so i("a", "b")
	 * logs "b" under the tag "a".
	 */
	public static void i(String text) {
		i(TAG, text);
	}

	/**
	 * String.format runs before the level check, so the formatting cost and any
	 * IllegalFormatException occur even when INFO is off.
	 */
	public static void i(String tag, String format, Object... args) {
		i(tag, String.format(format, args));
	}

	public static void i(String format, Object... args) {
		i(TAG, format, args);
	}

	public static void d(String tag, String text) {
		if ((mLevel & LOG_MASK.DEBUG) != 0) {
			Log.d(tag, text);
		}
	}

	public static void d(String text) {
		d(TAG, text);
	}

	public static void d(String tag, String format, Object... args) {
		d(tag, String.format(format, args));
	}

	public static void d(String format, Object... args) {
		d(TAG, format, args);
	}

	public static void w(String tag, String text) {
		if ((mLevel & LOG_MASK.WARN) != 0) {
			Log.w(tag, text);
		}
	}

	public static void w(String text) {
		w(TAG, text);
	}

	public static void w(String tag, String format, Object... args) {
		w(tag, String.format(format, args));
	}

	public static void w(String format, Object... args) {
		w(TAG, format, args);
	}

	public static void e(String tag, String text) {
		if ((mLevel & LOG_MASK.ERROR) != 0) {
			Log.e(tag, text);
		}
	}

	public static void e(String text) {
		e(TAG, text);
	}

	public static void e(String tag, String format, Object... args) {
		e(tag, String.format(format, args));
	}

	public static void e(String format, Object... args) {
		e(TAG, format, args);
	}

	public static void e(Exception e) {
		if ((mLevel & LOG_MASK.ERROR) != 0) {
			Log.e(TAG, e.getMessage(), e);
		}

	}

	public static void e(Throwable e) {
		if ((mLevel & LOG_MASK.ERROR) != 0) {
			Log.e(TAG, e.getMessage(), e);
		}
	}
}
