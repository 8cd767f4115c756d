/*
 * Turns the wallet's returned intent, or a locally produced code, into a result object that
 * callers read through getters. The intent constructor first checks that the sign extra matches a
 * SHA-256 signature recomputed over the six result extras, and it copies the extras into the
 * fields only when the two match. The other three constructors build results without an intent,
 * and two of them look up the message text for the given code.
 */
package com.qualevia.tapngosdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qualevia.tapngosdk.common.MessageLookup;
import com.qualevia.tapngosdk.model.TradeStatus;
import com.qualevia.tapngosdk.crypto.HashSigner;

import java.util.HashMap;

public class PaymentResult{
	
	String resultCode;
	String recurrentToken;
	String merTradeNo;
	String tradeNo;
	TradeStatus tradeStatus;
	String message;

	/**
	 * A null intent leaves every field null, tradeStatus included. A missing or mismatched
	 * signature yields code SS300 with its looked-up message and leaves all other fields null.
	 */
	public PaymentResult(Intent resultData, Context context){
		if(resultData==null) return;
		if(!verifySign(resultData)){
			this.resultCode = "SS300";
			this.message = MessageLookup.getMessage(resultCode, context);
			return;
		}
		String resultCode = resultData.getStringExtra("resultCode");
		String recurrentToken = resultData.getStringExtra("recurrentToken");
		String merTradeNo = resultData.getStringExtra("merTradeNo");
		String tradeNo = resultData.getStringExtra("tradeNo");
		String tradeStatus = resultData.getStringExtra("tradeStatus");
		String message = resultData.getStringExtra("msg");
		
		// Empty or absent extras leave the matching field null, except tradeStatus, which falls
		// back to UNKNOWN.
		if(!TextUtils.isEmpty(resultCode)){
			this.resultCode = resultCode; 
		}
		if(!TextUtils.isEmpty(recurrentToken)){
			this.recurrentToken = recurrentToken; 
		}
		if(!TextUtils.isEmpty(merTradeNo)){
			this.merTradeNo = merTradeNo; 
		}
		if(!TextUtils.isEmpty(tradeNo)){
			this.tradeNo = tradeNo; 
		}
		if(!TextUtils.isEmpty(tradeStatus)){
			this.tradeStatus = parseTradeStatus(tradeStatus);
		} else {
			this.tradeStatus = TradeStatus.UNKNOWN;
		}
		if(!TextUtils.isEmpty(message)){
			this.message = message;
		}
	}

	/**
	 * payment result
	 */
	public PaymentResult(String resultCode, String merTradeNo, String message){
		this.resultCode = resultCode;
		this.merTradeNo = merTradeNo;
		this.message = message;
	}

	public PaymentResult(String resultCode,Context context){
		this.resultCode = resultCode;
		this.message = MessageLookup.getMessage(resultCode, context);
	}

	public PaymentResult(String resultCode, String merTradeNo,Context context){
		this.resultCode = resultCode;
		this.merTradeNo = merTradeNo;
		this.message = MessageLookup.getMessage(resultCode, context);
	}
	
	public String getMerTradeNo() {
		return merTradeNo;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getRecurrentToken() {
		return recurrentToken;
	}
	
	public String getResultCode() {
		return resultCode;
	}
	
	public String getTradeNo() {
		return tradeNo;
	}
	
	public TradeStatus getTradeStatus() {
		return tradeStatus;
	}

	/**
	 * Matching is exact and case-sensitive: both WAIT_TO_PAY and WAIT_TO_PLAY give WAIT_TO_PAY,
	 * while "trade_finished" gives UNKNOWN.
	 */
	private TradeStatus parseTradeStatus(String status){
		if(status.equals("TRADE_FINISHED")){
			return TradeStatus.TRADE_FINISHED;
		}
		if(status.equals("TRADE_CLOSED")){
			return TradeStatus.TRADE_CLOSED;
		}
		if(status.equals("WAIT_TO_PAY") || status.equals("WAIT_TO_PLAY")){
			return TradeStatus.WAIT_TO_PAY;
		}
		return TradeStatus.UNKNOWN;
	}

	/**
	 * An absent or empty sign is rejected before any hashing.
	 */
	private boolean verifySign(Intent resultData){
		String oriSign = resultData.getStringExtra("sign");
		if(!TextUtils.isEmpty(oriSign)){
			HashMap<String, String> params = collectSignParams(resultData);
			return checkSignature(oriSign, params);
		} else {
			return false;
		}
	}
	
	/**
	 * Missing extras are stored as empty strings, so the signed map always holds the same six
	 * keys; the sign extra itself is left out.
	 */
	private HashMap<String, String> collectSignParams(Intent resultData){
		String resultCode = resultData.getStringExtra("resultCode");
		String recurrentToken = resultData.getStringExtra("recurrentToken");
		String merTradeNo = resultData.getStringExtra("merTradeNo");
		String tradeNo = resultData.getStringExtra("tradeNo");
		String tradeStatus = resultData.getStringExtra("tradeStatus");
		String message = resultData.getStringExtra("msg");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("resultCode", resultCode == null ? "" : resultCode);
		params.put("recurrentToken", recurrentToken == null ? "" : recurrentToken);
		params.put("merTradeNo", merTradeNo == null ? "" : merTradeNo);
		params.put("tradeNo", tradeNo == null ? "" : tradeNo);
		params.put("tradeStatus", tradeStatus == null ? "" : tradeStatus);
		params.put("msg", message == null ? "" : message);
		return params;
	}
	
	/**
	 * A signing exception counts as a mismatch, so the constructor reports SS300 instead of
	 * throwing.
	 */
	private boolean checkSignature(String sign, HashMap<String, String> params){
		HashSigner signer = new HashSigner(HashSigner.HashType.HashTypeSHA256, null);
		try {
			String newSign = signer.signParams(params);
			if(sign.equals(newSign)){
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}
}
