/*
 * Holds fixed SDK settings (environment label, app and OS type tags, the payment intent action,
 * target package and activity, production and sandbox payment endpoints, a platform id and the
 * API99x error codes PaymentResponse assigns), plus helpers that report the device OS release, a
 * two-value language choice and the SDK version string.
 */
package com.qualevia.tapngosdk.common;

import android.os.Build;

import java.util.Locale;

public class SdkUtils {
    public static final String ENVIRONMENT = "testing";
    public static final String APP_TYPE = "APP";
    public static final String OS_TYPE = "A";
    public static final String ACTION_PAY = "com.qualevia.action.TAP_N_GO_PAY";
    public static final String PACKAGE_NAME = "com.qualevia.tapngo";
    public static final String PAYMENT_ACTIVITY = "com.pccwmobile.tapandgo.activity.ptom.MerchantPaymentActivity";
    public static final String PAYMENT_URL = "https://gateway.tapngo.com.hk/paymentApi/payment/payAuth";
    public static final String SANDBOX_PAYMENT_URL = "https://gateway.sandbox.tapngo.com.hk/paymentApi/payment/payAuth";
    public static final String PLATFORM_ID = "461";

    public static final String ERROR_SIGN_INVALID = "API997";
    public static final String ERROR_INTERNAL = "API998";
    public static final String ERROR_GENERIC = "API999";

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Reduces any locale to two values: a language of zh, as in zh_TW or zh_CN, gives zh, and
     * anything else, such as fr, gives en.
     */
    public static String getLanguage() {
        String lang = Locale.getDefault().getLanguage();
        boolean chinese = lang.startsWith("zh");
        return chinese ? "zh" : "en";
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }
}
