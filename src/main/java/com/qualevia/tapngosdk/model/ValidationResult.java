/*
 * Outcome of request checks: VALID, or the one field that failed first.
 */
package com.qualevia.tapngosdk.model;

public enum ValidationResult {
    VALID,
	
	// error code for each parameter
	INVALID_APP_ID,
	INVALID_API_KEY,
	INVALID_PUBLIC_KEY,
	INVALID_MERTRADE_NO,
	INVALID_PAYMENT_TYPE,
	INVALID_EXTRA,
	INVALID_REMARK,
	INVALID_TOTAL_PRICE,
	INVALID_CURRENCY,
	INVALID_NOTIFYURL
}
