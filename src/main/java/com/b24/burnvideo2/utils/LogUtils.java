/*
 * Wraps android.util.Log with tags built from a fixed prefix plus a class name, clipped so LOGD
 * and LOGE accept them. LOGD writes only when Log.isLoggable allows DEBUG for the tag. LOGD and
 * LOGE silently drop messages whose tag is longer than 22 characters, LOGV discards everything,
 * and LOGI and LOGW pass straight through with no tag check.
 */
package com.b24.burnvideo2.utils;

import android.util.Log;

public class LogUtils {

	private static final String LOG_PREFIX = "dashclock_";
	private static final int MAX_LOG_TAG_LENGTH = 23;

	/**
	 * This is not a compile-time constant, so it must stay declared above TAG. Otherwise it would
	 * still be 0 when TAG's initializer calls makeLogTag.
	 */
	private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

	/**
	 * The simple name has 8 characters, well under 13, so it is kept whole and the tag is 18
	 * characters long.
	 */
	private static final String TAG = makeLogTag(LogUtils.class);

	// Force DEBUG?
	public static final boolean FORCE_DEBUG = false;

	private LogUtils() {
	}

	/**
	 * With a 10-character prefix and a limit of 23, names of 13 characters or more are cut to 12,
	 * so every tag stays within the 22 characters that LOGD and LOGE accept.
	 */
	public static String makeLogTag(String str) {
		if (str.length() >= MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
			return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
		}

		return LOG_PREFIX + str;
	}

	public static String makeLogTag(Class cls) {
		return makeLogTag(cls.getSimpleName());
	}

	public static void LOGD(final String tag, String message) {
		// An overlong tag is dropped rather than shortened, so the message vanishes with no error.
		if (tag.length() > MAX_LOG_TAG_LENGTH - 1) {
			return;
		}

		// By default Android reports only INFO and above as loggable, so these messages are
		// usually suppressed unless the tag's level has been raised.
		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, message);
		}
	}

	public static void LOGD(final String tag, String message, Throwable cause) {
		if (tag.length() > MAX_LOG_TAG_LENGTH - 1) {
			return;
		}

		if (Log.isLoggable(tag, Log.DEBUG)) {
			Log.d(tag, message, cause);
		}
	}

	/**
	 * Both verbose overloads have empty bodies, so anything sent here is never written.
	 */
	public static void LOGV(final String tag, String message) {
	}

	public static void LOGV(final String tag, String message, Throwable cause) {
	}

	public static void LOGI(final String tag, String message) {
		Log.i(tag, message);
	}

	public static void LOGI(final String tag, String message, Throwable cause) {
		Log.i(tag, message, cause);
	}

	public static void LOGW(final String tag, String message) {
		Log.w(tag, message);
	}

	public static void LOGW(final String tag, String message, Throwable cause) {
		Log.w(tag, message, cause);
	}

	public static void LOGE(final String tag, String message) {
		if (tag.length() > MAX_LOG_TAG_LENGTH - 1) {
			return;
		}
		Log.e(tag, message);
	}

	public static void LOGE(final String tag, String message, Throwable cause) {
		if (tag.length() > MAX_LOG_TAG_LENGTH - 1) {
			return;
		}
		Log.e(tag, message, cause);
	}

}
