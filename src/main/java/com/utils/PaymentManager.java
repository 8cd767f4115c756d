/*
 * Starts a single payment through an external payment SDK and turns start-up failures into result
 * codes. pay builds the SDK payment object with app credentials and trade details, then doPayment
 * hands it to the SDK with a bridge listener bound to this manager. If the SDK throws while
 * starting, the exception message is matched to a code, wrapped in a PaymentResult and sent to the
 * listener registered with setCallback. An Activity from the public constructor is required,
 * because the SDK call and every failure result use it.
 */
package com.utils;

import android.app.Activity;

public class PaymentManager {
    /**
     * Host Activity passed to the SDK and to each PaymentResult; set only by the public
     * constructor.
     */
    Activity activity;
    /**
     * Receives failure results from doPayment; while it is null, failures are only logged.
     */
    PaymentResultListener callback;

    /**
     * Leaves activity null, so an instance made this way has no Activity for doPayment.
     */
    private PaymentManager() {
    }

    public void setCallback(PaymentResultListener listener) {
        this.callback = listener;
    }

    /**
     * Field initializer runs for both constructors, so every instance passes its own bridge to the
     * SDK.
     */
    private com.qualevia.tapngosdk.callback.PaymentCallback paymentListener = new PaymentResultBridge(this);

    public interface PaymentResultListener {
        void onPaymentResult(com.qualevia.tapngosdk.PaymentResult result);
    }

    public PaymentManager(Activity activity) {
        this.activity = activity;
    }

    public void pay(String merTradeNo, double totalPrice, String currency, String extra, String remark) {

        // 商户的私钥
        String privateKey = "YOUR_TAPNGO_API_KEY";
        // 商户的公钥
        String publicKey = "YOUR_TAPNGO_PUBLIC_KEY";
        String appID = "YOUR_TAPNGO_APP_ID";

        final com.qualevia.tapngosdk.TapNGoPayment payment = new com.qualevia.tapngosdk.TapNGoPayment(appID, privateKey, publicKey);
        // Configures the object for one payment with the merchant trade number, amount, currency,
        // extra and remark.
        payment.setSinglePayment(merTradeNo, totalPrice, currency, extra, remark);

        doPayment(payment);
    }

    private void doPayment(com.qualevia.tapngosdk.TapNGoPayment payment) {
        com.qualevia.tapngosdk.PaymentLogSink.log("doPayment, SandboxMode:" + com.qualevia.tapngosdk.SdkConfig.isDebugEnabled());
        try {
            // Only failures raised while starting are handled here; later outcomes go to
            // paymentListener.
            payment.doPayment(activity, paymentListener);
        } catch (com.qualevia.tapngosdk.exception.PaymentException e) {
            com.qualevia.tapngosdk.PaymentLogSink.log("TapNGoPaymentActivity, doPayment error:" + e.getMessage());
            com.qualevia.tapngosdk.PaymentResult paymentResult;
            // Known messages map to fixed codes: a payment not set gives SS500, and a missing or
            // unsupported wallet gives SS200. Invalid pay statement info uses the exception's
            // error code. Any other message gives SS999.
            if (e.getMessage().equals("You should payment for TapNGoPayment Object before call doPayment")) {
                paymentResult = new com.qualevia.tapngosdk.PaymentResult("SS500", activity);
            } else if (e.getMessage().equals("Cannot find Wallet on this device, or the installed Wallet do not support this SDK version")) {
                paymentResult = new com.qualevia.tapngosdk.PaymentResult("SS200", activity);
            } else if (e.getMessage().equals("PayStatement info not valid")) {
                paymentResult = new com.qualevia.tapngosdk.PaymentResult(mapValidationResult(e.errorCode), activity);
            } else {
                paymentResult = new com.qualevia.tapngosdk.PaymentResult("SS999", activity);
            }
            com.qualevia.tapngosdk.PaymentLogSink.log("onPaymentFail, result code:" + paymentResult.getResultCode());
            if (callback != null) {
                callback.onPaymentResult(paymentResult);
            }
        }
    }



    /**
     * Turns a validation error into its result code; for example, INVALID_CURRENCY gives "SS105".
     * Values not listed here, including any added to the enum later, fall to "SS999".
     */
    private String mapValidationResult(com.qualevia.tapngosdk.model.ValidationResult result) {
        String resultCode;
        switch(result) {
            case INVALID_APP_ID:
                resultCode = "SS100";
                break;
            case INVALID_API_KEY:
                resultCode = "SS101";
                break;
            case INVALID_PUBLIC_KEY:
                resultCode = "SS102";
                break;
            case INVALID_MERTRADE_NO:
                resultCode = "SS103";
                break;
            case INVALID_PAYMENT_TYPE:
                resultCode = "SS107";
                break;
            case INVALID_EXTRA:
                resultCode = "SS108";
                break;
            case INVALID_REMARK:
                resultCode = "SS106";
                break;
            case INVALID_TOTAL_PRICE:
                resultCode = "SS104";
                break;
            case INVALID_CURRENCY:
                resultCode = "SS105";
                break;
            case INVALID_NOTIFYURL:
                resultCode = "SS109";
                break;
            default:
                resultCode = "SS999";
        }
        return resultCode;
    }

}
