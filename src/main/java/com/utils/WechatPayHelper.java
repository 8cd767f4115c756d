package com.utils;

import android.content.Context;

import com.calberio.portal.R;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Hands the server's prepay order to the WeChat app as WeChat Pay HK takes it: an open-business-
 * webview request (type 25) with the prepay id as its token. WeChat answers through the app's
 * WXEntryActivity, which sends the WX_PAY_RESULT broadcast.
 */
public class WechatPayHelper {

    /**
     * data holds what the server's prepay made: appid and prepayid.
     */
    public static void launch(Context context, JSONObject data) {
        String appId = data.optString("appid");
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
        WXOpenBusinessWebview.Req req = new WXOpenBusinessWebview.Req();
        req.businessType = 1;
        req.queryInfo = new HashMap<>();
        req.queryInfo.put("token", data.optString("prepayid"));
        // Without WeChat there is no one to take the request.
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            DialogUtils.showToastResource(R.string.payment_wechat_failed);
        }
    }
}
