package com.qualevia.tapngosdk;

import android.app.Activity;

/**
 * Base of a merchant screen that takes the wallet's payment results.
 */
public abstract class TapNGoPaymentActivity extends Activity {
	public abstract void onPaymentFail(PaymentResult result);
}
