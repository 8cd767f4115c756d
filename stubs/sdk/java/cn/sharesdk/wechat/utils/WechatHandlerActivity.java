// Stand-in for ShareSDK's WeChat callback activity (cn.sharesdk, served by no registry). Messages
// from the WeChat client would arrive through the two hooks; no client is here to send any.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
