/*
 * Cancel button of the fingerprint dialog. It stops the current fingerprint authentication and
 * dismisses the activity's fingerDialog, so the card flow goes no further.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

/**
 * 指纹取消点击监听器
 */
class FingerprintCancelClickListener implements View.OnClickListener {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    FingerprintCancelClickListener(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 指纹取消按钮点击回调
     * 停止指纹监听并关闭指纹对话框
     * @param v 视图
     */
    @Override
    public void onClick(View v) {
        // Authentication is stopped before the dialog closes, so the sensor is no longer listening
        // once the dialog is gone.
        FingerprintHelper.cancelAuthentication();
        this.activity.fingerDialog.dismiss();
    }
}
