/*
 * Static wrappers over android.util.Log at debug, error and info levels, plus two variants that
 * drop the message and return 0.
 */
package com.zalrovik.mzbook.util;

import android.util.Log;

public class Logger {

	/**
	 * The message may be null (VolleyError.getMessage()); Log itself rejects null.
	 */
	public static void log(String tag, String message) {
		Log.d(tag, String.valueOf(message));
	}

	/**
	 * Unlike log, the message is passed on unchanged rather than turned into the text "null".
	 */
	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void error(String tag, String message) {
		Log.e(tag, message);
	}

	public static void info(String tag, String message) {
		Log.i(tag, message);
	}

	public static int ignoreDebug(String tag, String message) {
		return 0;
	}

	public static int ignoreError(String tag, String message) {
		return 0;
	}
}
