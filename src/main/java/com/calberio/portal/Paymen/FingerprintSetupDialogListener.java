/*
 * On confirm, picks the verification route from the cached user info. Without a pay password
 * (pay_pwd not 1) it opens ParentRegisterActivity with type_tag 6 for result 1001. With one, it
 * starts fingerprint listening if has_fingerprint is 1, and password verification otherwise.
 */
package com.calberio.portal.Paymen;

import android.content.Intent;

import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.calberio.portal.account.ParentRegisterActivity;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;

/**
 * 指纹设置对话框监听器
 */
class FingerprintSetupDialogListener implements MsgDialog.ConfirmCallback {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    FingerprintSetupDialogListener(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 确认按钮点击回调
     * 根据用户信息判断是否设置支付密码和指纹，然后跳转相应页面或启动指纹验证
     */
    @Override
    public void onConfirm() {
        // pay_pwd is checked first, so a user with has_fingerprint 1 but pay_pwd 0 still goes to
        // ParentRegisterActivity.
        if (ApiClient.getInstance(this.activity).loadUserInfo().optJSONObject("user").optInt("pay_pwd") == 1) {
            if (ApiClient.getInstance(this.activity).loadUserInfo().optJSONObject("user").optInt("has_fingerprint") == 1) {
                // Fingerprint results arrive on the activity's fingerCallback, a
                // FingerprintVerifyCallback.
                FingerprintHelper.startListening(this.activity, this.activity.fingerCallback, null);
            } else {
                this.activity.startPasswordVerify();
            }
        } else {
            Intent intent = new Intent(this.activity, ParentRegisterActivity.class);
            intent.putExtra("type_tag", 6);
            this.activity.startActivityForResult(intent, 1001);
        }
    }
}
