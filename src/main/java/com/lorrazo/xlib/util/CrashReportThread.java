package com.lorrazo.xlib.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * Tells the user about the crash while XCrashHandler writes its log: a toast needs a looper, so
 * this thread prepares one of its own.
 */
class CrashReportThread extends Thread {
	final XCrashHandler handler;

	CrashReportThread(XCrashHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		Toast.makeText(handler.context, "Sorry, the program has stopped. A crash report is being saved.", Toast.LENGTH_LONG).show();
		Looper.loop();
	}
}
