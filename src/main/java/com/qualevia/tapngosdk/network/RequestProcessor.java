/*
 * Single-method contract for components that dispatch a BaseRequest; PaymentRequestHandler
 * implements it.
 */
package com.qualevia.tapngosdk.network;

import com.qualevia.tapngosdk.network.request.BaseRequest;

public interface RequestProcessor {
    void process(BaseRequest request);
}
