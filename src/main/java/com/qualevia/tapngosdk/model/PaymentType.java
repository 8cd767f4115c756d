/*
 * Kind of payment requested: single, recurrent, or both combined.
 */
package com.qualevia.tapngosdk.model;

public enum PaymentType {
	SINGLE_PAYMENT,
	RECURRENT_PAYMENT,
	SINGLE_AND_RECURRENT_PAYMENT,
}
