/*
 * Keeps one static numeric log level for the whole process. setLevel converts a LogLevel into that
 * number, and each severity method compares it against its own fixed threshold, returning early
 * when the level is lower. The level starts at 1, the value setLevel gives WARN.
 */
package com.utils;

public class Logger {
	public static enum LogLevel {
		VERBOSE, DEBUG, INFO, WARN, ERROR, NOLOG
	}

	public static final String TAG = "Calberio";
	/**
	 * Only setLevel changes this, and a higher number passes more of the threshold checks below.
	 */
	private static int logLevel = 1;

	// private constructor prevents instantiation
	private Logger() {

	}

	public static void verbose(String tag, String msg) {
		if (logLevel < 5) {
			return;
		}
	}

	public static void debug(String tag, String msg) {
		if (logLevel < 4) {
			return;
		}

	}

	public static void info(String tag, String msg) {
		if (logLevel < 2) {
			return;
		}

	}

	public static void warn(String tag, String msg) {
		if (logLevel < 1) {
			return;
		}

	}

	public static void error(String tag, String msg) {
		if (logLevel < 3) {
			return;
		}
	}

	public static void verbose(String tag, String msg, Throwable error) {
		if (logLevel < 5) {
			return;
		}

	}

	public static void debug(String tag, String msg, Throwable error) {
		if (logLevel < 4) {
			return;
		}

	}

	public static void info(String tag, String msg, Throwable error) {
		if (logLevel < 2) {
			return;
		}

	}

	public static void warn(String tag, String msg, Throwable error) {
		if (logLevel < 1) {
			return;
		}

	}

	public static void error(String tag, String msg, Throwable error) {
		if (logLevel < 3) {
			return;
		}

	}

	public static void print(String msg) {
		if (logLevel < 1) {
			return;
		}

	}

	public static void setLevel(LogLevel level) {
		// Mapping: VERBOSE 5, DEBUG 4, ERROR 3, INFO 2, WARN 1, NOLOG 6, and the default arm sets
		// 0. A null level throws NullPointerException when the switch reads it.
		switch (level) {
		case VERBOSE:
			logLevel = 5;
			break;
		case DEBUG:
			logLevel = 4;
			break;
		case ERROR:
			logLevel = 3;
			break;
		case INFO:
			logLevel = 2;
			break;
		case WARN:
			logLevel = 1;
			break;
		case NOLOG:
			logLevel = 6;
			break;
		default:
			logLevel = 0;
			break;
		}
	}
}
