package com.qualevia.tapngosdk;

import android.util.Log;

/**
 * Where the SDK writes its trace lines (payment set-up, wallet checks, results).
 */
public class PaymentLogSink {
	private static final String TAG = "TapNGoSdk";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
