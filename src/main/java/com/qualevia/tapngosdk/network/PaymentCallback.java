/*
 * Bridges a raw HTTP result back to the handler's ResponseListener: a received body is parsed and
 * signature-checked with the request's secret key, while a failure becomes a PaymentResponse with
 * valid false. It reads the handler's package-private listener and context fields.
 */
package com.qualevia.tapngosdk.network;

import com.qualevia.tapngosdk.network.request.PaymentRequest;
import com.qualevia.tapngosdk.network.response.PaymentResponse;

class PaymentCallback implements Callback {
    final PaymentRequestHandler processor;
    final PaymentRequest request;

    PaymentCallback(PaymentRequestHandler processor, PaymentRequest request) {
        this.processor = processor;
        this.request = request;
    }

    @Override
    public void onSuccess(String xml) {
        PaymentResponse response = PaymentResponse.parse(xml, request.getSecretKey(), processor.context);
        processor.listener.onResponse(response);
    }

    @Override
    public void onFailure() {
        PaymentResponse response = PaymentResponse.createFailure(processor.context);
        processor.listener.onResponse(response);
    }
}
