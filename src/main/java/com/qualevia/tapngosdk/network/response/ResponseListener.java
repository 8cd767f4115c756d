/*
 * Receives each finished response; in the payment flow this is always a PaymentResponse.
 */
package com.qualevia.tapngosdk.network.response;

public interface ResponseListener {
    void onResponse(BaseResponse response);
}
