/*
 * Receives callbacks from the WeChat app. The WeChat SDK's handleIntent parses each incoming
 * intent and calls back onReq or onResp, and the ShareSDK base class delivers shared-message
 * requests to the two FromWXReq methods. The activity joins the app-wide activity list on create
 * and leaves it on destroy, so both calls must stay paired.
 */
package com.calberio.portal.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.calberio.portal.CalberioApp;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.DialogUtils;

public class WXEntryActivity extends WechatHandlerActivity implements IWXAPIEventHandler{
	
	private IWXAPI api;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CalberioApp.getInstance().addActivity(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        try {
            // handleIntent returns false when the intent carries nothing it can parse, so the
            // activity shows a toast and closes.
            if(!api.handleIntent(getIntent(), this)) {
            	DialogUtils.showToast("參數錯誤");
            	finish();
            }
        } catch (Exception e) {
        	DialogUtils.showToast("數據異常");
            e.printStackTrace();
            finish();
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		CalberioApp.getInstance().removeActivity(this);
	}

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Brings the host app to the front through its own launcher intent.
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// in case the activity already exists and a new activity is started, getIntent() will still return the old one, so need to set it here
		setIntent(intent);
		try {
            // Unlike onCreate, a thrown exception here closes the activity without a toast.
            if(!api.handleIntent(intent, this)) {
            	DialogUtils.showToast("參數錯誤");
            	finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
	}
	
	@Override
	public void onResp(BaseResp resp) {
		// Only this response type is rebroadcast as WX_PAY_RESULT, with errCode under the payCode
		// extra, before the activity closes; responses of other types leave it open.
		if(resp.getType() == ConstantsAPI.COMMAND_OPEN_BUSINESS_WEBVIEW) {  //支付返回信息
			Intent broadCastIntent = new Intent("WX_PAY_RESULT");
			broadCastIntent.putExtra("payCode", resp.errCode);
			sendBroadcast(broadCastIntent);
			finish();
		}
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			// Ext info containing openbusinesswebview is not shown; any other text appears as a
			// short toast.
			if(!obj.extInfo.contains("openbusinesswebview")) {
				Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onReq(BaseReq req) {
	}
}
