/*
 * Receives the outcome of a third-party sign-in started through ShareSDK on the login screen. On
 * success it reads the user id, name and avatar for the platform from the result map or the
 * platform's stored data, sets thType (1 Facebook, 2 WeChat, 3 Google+), stores the MD5 of the id
 * in thCode, and posts a LoginRetryTask with any email. Cancel and error close the loading dialog
 * and post a toast task, and all screen work goes through runOnUiThread.
 */
package com.calberio.portal.account;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.calberio.portal.BaseActivity;
import com.utils.Logger;
import com.lorrazo.xlib.util.XCoder;

import java.util.HashMap;

class ThirdPartyLoginListener implements PlatformActionListener {
    final LoginActivity loginActivity;

    ThirdPartyLoginListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // DIALOG_LOADING is the id passed to showLoadingDialog elsewhere in this package, so the waiting
        // dialog closes on every outcome.
        loginActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        if (loginActivity != null) {
            loginActivity.runOnUiThread(new LoginCancelToastTask(this));
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        String thoId = "";
        String email = "";
        // The branch is chosen by the name in the platform's stored data; any other name leaves
        // thoId and email empty, yet the hash and the retry below still run.
        String platformName = platform.getDb().getPlatformNname();

        switch (platformName) {
            case "Wechat": {
                // For WeChat the id is the result map's openid, and the name and avatar come from
                // nickname and headimgurl.
                thoId = (String) res.get("openid");
                loginActivity.thType = "2";
                String thName = res.get("nickname").toString();
                loginActivity.thName = thName;
                String thHeadImg = res.get("headimgurl").toString();
                loginActivity.thHeadImg = thHeadImg;
                break;
            }
            case "Facebook": {
                // For Facebook the id and avatar come from the platform's stored data; only the
                // name is taken from the result map.
                thoId = platform.getDb().getUserId();
                loginActivity.thType = "1";
                String thName = res.get("name").toString();
                loginActivity.thName = thName;
                String thHeadImg = platform.getDb().getUserIcon();
                loginActivity.thHeadImg = thHeadImg;
                break;
            }
            case "GooglePlus":
                // A missing key stops this branch partway. Fields set before it are kept and email
                // stays empty; without the id the sign-in fails.
                try {
                    thoId = res.get("sub").toString();
                    loginActivity.thType = "3";
                    String thName = res.get("name").toString();
                    loginActivity.thName = thName;
                    email = res.get("email").toString();
                    String thHeadImg = res.get("picture").toString();
                    loginActivity.thHeadImg = thHeadImg;
                } catch (Exception e) {
                    loginActivity.removeDialog(BaseActivity.DIALOG_LOADING);
                    Logger.debug("google+", "google+:" + e.getMessage());
                    if (thoId.equals("")) {
                        loginActivity.runOnUiThread(new LoginFailToastTask(this));
                        return;
                    }
                }
        }
        try {
            // If hashing throws, thCode keeps whatever value it held before, and the retry below
            // still runs.
            String thCode = XCoder.getInstance().getMD5(thoId);
            loginActivity.thCode = thCode;
        } catch (Exception e) {
            loginActivity.removeDialog(BaseActivity.DIALOG_LOADING);
            e.printStackTrace();
        }
        if (loginActivity != null) {
            // email is non-empty only on the Google+ branch, and only when the map holds it.
            loginActivity.runOnUiThread(new LoginRetryTask(this, email));
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        loginActivity.removeDialog(BaseActivity.DIALOG_LOADING);
        if (loginActivity != null) {
            loginActivity.runOnUiThread(new LoginFailToastTask(this));
        }
    }
}
