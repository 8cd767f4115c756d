/*
 * Holds the inputs of one payment authorisation and turns them into the signed form parameters and
 * endpoint that HttpSender posts. getParams builds the map, adds a fresh timestamp, then signs the
 * map with HMAC-SHA512 under the secret key and adds the result as sign. The secret key itself is
 * not sent; PaymentCallback reads it through getSecretKey to check the reply's signature.
 */
package com.qualevia.tapngosdk.network.request;

import com.qualevia.tapngosdk.SdkConfig;
import com.qualevia.tapngosdk.common.SdkUtils;
import com.qualevia.tapngosdk.crypto.HashSigner;
import com.qualevia.tapngosdk.model.PaymentType;
import com.qualevia.tapngosdk.Timestamps;

import java.util.HashMap;

public class PaymentRequest extends BaseRequest implements RequestParams {

    private String appId;
    private String secretKey;
    private String merTradeNo;
    private String payload;
    private PaymentType paymentType;
    private String extras;
    private String sdkVersion;

    public PaymentRequest(String appId, String secretKey, String merTradeNo, String payload,
                          PaymentType paymentType, String extras, String sdkVersion) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.merTradeNo = merTradeNo;
        this.payload = payload;
        this.paymentType = paymentType;
        this.extras = extras;
        this.sdkVersion = sdkVersion;
    }

    /**
     * Builds a new map on every call, so each call carries its own timestamp and therefore its own
     * signature.
     */
    @Override
    public HashMap<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("merTradeNo", merTradeNo);

        // paymentType must be non-null, because switching on a null enum throws
        // NullPointerException; its three values map to S, R and SR.
        switch (paymentType) {
            case SINGLE_PAYMENT:
                map.put("paymentType", "S");
                break;
            case RECURRENT_PAYMENT:
                map.put("paymentType", "R");
                break;
            case SINGLE_AND_RECURRENT_PAYMENT:
                map.put("paymentType", "SR");
                break;
        }

        map.put("payload", payload);
        map.put("extras", extras);
        map.put("sdkVer", sdkVersion);
        map.put("os", "A");
        map.put("osVer", SdkUtils.getOsVersion());
        map.put("timestamp", Timestamps.getTimestamp());
        // Signing covers the map as it stands before sign is added. A null result, like a null
        // payload or extras, is dropped later by HttpSender.
        map.put("sign", sign(map));

        return map;
    }

    public String getSecretKey() {
        return secretKey;
    }

    @Override
    public String getUrl() {
        // Picks the sandbox endpoint while SdkConfig reports debug enabled, otherwise production.
        return SdkConfig.isDebugEnabled() ? SdkUtils.SANDBOX_PAYMENT_URL :
                SdkUtils.PAYMENT_URL;
    }

    private String sign(HashMap<String, String> map) {
        HashSigner signer = new HashSigner(HashSigner.HashType.HashTypeHMACSHA512, secretKey);
        try {
            return signer.signParams(map);
        } catch (Exception e) {
            return null;
        }
    }
}
