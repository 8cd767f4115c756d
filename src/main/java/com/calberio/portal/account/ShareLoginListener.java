/*
 * Receives ShareSDK third-party login results for the account settings screen. Cancel and error
 * post toast runnables to the UI thread. On completion, it derives an account id for the platform,
 * hashes it with XCoder.getMD5, and sends a bind-account request through ApiClient. The last
 * user's phone code is added when one is stored.
 */
package com.calberio.portal.account;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.model.AppPreferences;
import com.model.ApiClient;
import com.lorrazo.xlib.util.XCoder;

import java.util.HashMap;

class ShareLoginListener implements PlatformActionListener{
    ShareLoginListener(AccountSetActivity activity){
        this.activity = activity;
    }
    final AccountSetActivity activity;
    @Override
    public void onCancel(Platform plat, int action) {
        if (this.activity != null) {
            activity.runOnUiThread(new LoginCancelToastRunnable(this));
        }
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> data) {
        String ThirdAcount = "";
        String loginType = "";

        // Wechat takes the openid field as login type 2, Facebook the platform user id as type 1,
        // and GooglePlus the sub field as type 3. Any other platform name leaves both strings
        // empty.
        switch (plat.getDb().getPlatformNname()) {
            case "Wechat":
                ThirdAcount = data.get("openid").toString();
                loginType = "2";
                break;
            case "Facebook":
                ThirdAcount = plat.getDb().getUserId();
                loginType = "1";
                break;
            case "GooglePlus":
                ThirdAcount = (String) data.get("sub");
                loginType = "3";
                // A missing Google sub shows the failure toast and returns before any request is
                // built.
                if (ThirdAcount == null) {
                    activity.runOnUiThread(new LoginFailToastRunnable(this));
                    return;
                }
                break;
        }

        String encryptId = "";
        try {
            encryptId = XCoder.getInstance().getMD5(ThirdAcount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HashMap<String, Object> params = ApiClient.buildBindAccountParams(loginType, encryptId, this.activity.bindState, null, null, false, null);
        AppPreferences prefs = new AppPreferences();
        String phoneNum = prefs.getLastUser(this.activity).phoneCode;
        // TextUtils.isEmpty also rejects null, so only a non-empty stored phone code is added,
        // under params_phone_code.
        if (phoneNum != null && !TextUtils.isEmpty(phoneNum)) {
            params.put("params_phone_code", phoneNum);
        }
        ApiClient.getInstance(this.activity).executeTask(params, this.activity);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        if (this.activity != null) {
            activity.runOnUiThread(new LoginFailToastRunnable(this));
        }
    }
}
