package com.utils;

import android.content.Context;

import com.calberio.portal.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Hands the server's prepay order to the WeChat app. WeChat answers through the app's
 * WXEntryActivity, which sends the WX_PAY_RESULT broadcast.
 */
public class WechatPayHelper {

    /**
     * data holds the signed order fields the server made: appid, partnerid, prepayid, package,
     * noncestr, timestamp and sign.
     */
    public static void launch(Context context, JSONObject data) {
        String appId = data.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = data.optString("partnerid");
        req.prepayId = data.optString("prepayid");
        req.packageValue = data.optString("package");
        req.nonceStr = data.optString("noncestr");
        req.timeStamp = data.optString("timestamp");
        req.sign = data.optString("sign");
        // sendReq is refused when WeChat is missing or too old to pay.
        if (!api.sendReq(req)) {
            DialogUtils.showToastResource(R.string.payment_wechat_failed);
        }
    }
}
