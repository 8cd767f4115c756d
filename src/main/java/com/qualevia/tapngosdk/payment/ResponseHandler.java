/*
 * Passes a network response for one request on to the merchant's PayListener. Each response is
 * cast to PaymentResponse and then routed to a callback: a valid response with result code 0 goes
 * to onResultDetail, and every other response goes to onResult.
 */
package com.qualevia.tapngosdk.payment;

import com.qualevia.tapngosdk.network.response.BaseResponse;
import com.qualevia.tapngosdk.network.response.PaymentResponse;
import com.qualevia.tapngosdk.network.response.ResponseListener;

class ResponseHandler implements ResponseListener {
	final PayListener listener;
	final AbstractPaymentRequest request;

	ResponseHandler(AbstractPaymentRequest request, PayListener listener)
	{
		this.request = request;
		this.listener = listener;
	}

	/**
	 * Inherited APIs from {@link ResponseListener}, {@link #onResponse(BaseResponse)}
	 * is invoked with the {@link PaymentResponse} of the payment request.
	 *
	 * @param response the {@link PaymentResponse} of the payment request
	 */
	@Override
	public void onResponse(BaseResponse response) {
		PaymentResponse paymentResponse = (PaymentResponse)response;

		if (paymentResponse.valid) {
			// Only this path uses the response's own merTradeNo; the onResult paths use the one
			// stored on the request.
			if (paymentResponse.resultCode.equals("0"))
				listener.onResultDetail(paymentResponse.resultCode,
						paymentResponse.chiMessage, paymentResponse.engMessage,
						paymentResponse.paymentInfoId, paymentResponse.appId,
						paymentResponse.merTradeNo);
			else
				listener.onResult(paymentResponse.resultCode,
						paymentResponse.chiMessage, paymentResponse.engMessage,
						request.merTradeNo);
		}
		else {
			// An invalid response still forwards its code and messages as received.
			listener.onResult(paymentResponse.resultCode,
					paymentResponse.chiMessage, paymentResponse.engMessage,
					request.merTradeNo);
		}
	}
}
