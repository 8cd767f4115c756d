package com.qualevia.tapngosdk.payment;

/**
 * TnG merchant app must implement the callback
 * onResult and onResultDetail for handling response of different payment request
 */
public interface PayListener {
	/**
	 * Basic result of a payment request
	 * @param resultCode string code for transaction result
	 * @param chiMessage string message in chinese for transaction result
	 * @param engMessage string message in english for transaction result
	 * @param merTradeNo string transaction id provided by Merchant app
	 */
	void onResult(String resultCode, String chiMessage, String engMessage, String merTradeNo);

	/**
     * Detailed result, given for a valid response with result code "0"
     * @param resultCode string code for transaction result
     * @param chiMessage string message in chinese for transaction result
     * @param engMessage string message in english for transaction result
     * @param paymentInfoId string payment info id of the transaction
     * @param appId string app id
     * @param merTradeNo string transaction id provided by Merchant app
     */
	void onResultDetail(String resultCode, String chiMessage, String engMessage, String paymentInfoId, String appId, String merTradeNo);
}
