/*
 * Checked exception that carries a message and, optionally, a ValidationResult in errorCode; the
 * three constants supply ready-made messages for callers.
 */
package com.qualevia.tapngosdk.exception;

import com.qualevia.tapngosdk.model.ValidationResult;

/**
 * To check for invalid parameter or check for wallet apk installation status
 */
public class PaymentException extends Exception {
	/**
	 * Set only by the (message, ValidationResult) constructor; it stays null after any other
	 * constructor.
	 */
	public ValidationResult errorCode;

	public static final String NOT_PAID_MESSAGE="You should payment for TapNGoPayment Object before call doPayment";

	public static final String WALLET_NOT_FOUND_MESSAGE="Cannot find Wallet on this device, or the installed Wallet do not support this SDK version";

	public static final String INVALID_STATEMENT_MESSAGE = "PayStatement info not valid";

	public PaymentException() {
		super();
	}

	public PaymentException(String message) {
		super(message);
	}

	public PaymentException(String message, ValidationResult errorCode) {
		super(message);
		this.errorCode = errorCode;
	}

	public PaymentException(String message, Throwable cause) {
		super(message, cause);
	}

	public PaymentException(Throwable cause) {
		super(cause);
	}
}
