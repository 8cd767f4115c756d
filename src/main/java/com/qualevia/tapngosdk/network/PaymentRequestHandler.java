/*
 * Sends a payment request. process casts the request to PaymentRequest, so any other BaseRequest
 * subtype throws ClassCastException. It then posts the request and routes the result to the
 * listener through PaymentCallback, which reads the listener and context fields directly.
 */
package com.qualevia.tapngosdk.network;

import android.content.Context;

import com.qualevia.tapngosdk.network.request.BaseRequest;
import com.qualevia.tapngosdk.network.request.PaymentRequest;
import com.qualevia.tapngosdk.network.response.ResponseListener;

public class PaymentRequestHandler extends HttpHandler implements RequestProcessor {
    ResponseListener listener;
    Context context;

    public PaymentRequestHandler(ResponseListener listener, Context context) {
        super();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void process(BaseRequest baseRequest) {
        PaymentRequest request = (PaymentRequest) baseRequest;
        postXml(request, new PaymentCallback(this, request));
    }
}
