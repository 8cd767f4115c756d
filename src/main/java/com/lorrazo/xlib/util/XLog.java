package com.lorrazo.xlib.util;

import android.util.Log;

/**
 * The library's logger: one shared instance writing to logcat under the tag "XLog".
 */
public class XLog {
	private static final String TAG = "XLog";
	private static XLog log = new XLog();

	public static XLog getLog() {
		return log;
	}

	public void debug(String message) {
		Log.d(TAG, message);
	}

	public void error(String message, Throwable e) {
		Log.e(TAG, message, e);
	}
}
