/*
 * One callback that delivers a result code plus chiMessage and engMessage text.
 */
package com.qualevia.tapngosdk.callback;

public interface PaymentCallback {
     void onComplete(String resultCode, String chiMessage, String engMessage);
}
