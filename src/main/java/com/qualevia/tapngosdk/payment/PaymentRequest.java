/*
 * Common contract: validate reports a ValidationResult, and submit sends the request with a
 * PayListener.
 */
package com.qualevia.tapngosdk.payment;

import android.content.Context;

import com.qualevia.tapngosdk.model.ValidationResult;

public interface PaymentRequest {
	ValidationResult validate();
	void submit(PayListener listener, Context context);
}
