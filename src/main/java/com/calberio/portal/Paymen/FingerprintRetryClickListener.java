/*
 * Switches from fingerprint to password entry: it cancels fingerprint authentication, closes
 * fingerDialog and calls startPasswordVerify on the activity.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

/**
 * 指纹重试点击监听器
 */
class FingerprintRetryClickListener implements View.OnClickListener {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    FingerprintRetryClickListener(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 指纹重试按钮点击回调
     * 停止指纹监听，关闭指纹对话框，启动密码验证
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        FingerprintHelper.cancelAuthentication();
        this.activity.fingerDialog.dismiss();
        // The first two steps match FingerprintCancelClickListener, and only this listener
        // continues to password verification.
        this.activity.startPasswordVerify();
    }
}
