/*
 * Turns FingerprintHelper events into UI on BankCardAddActivity. No sensor, a locked sensor, no
 * enrolled finger and a sensor failure each show a message dialog with their own fingerprint_tips
 * string. A finger that does not match only shows a toast. Success closes fingerDialog and calls
 * requestUserInfo, and help events are ignored.
 */
package com.calberio.portal.Paymen;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.calberio.portal.Paymen.finger.FingerprintHelper;
import com.calberio.portal.R;
import com.utils.DialogUtils;

/**
 * 指纹验证回调
 */
class FingerprintVerifyCallback implements FingerprintHelper.FingerprintCallback {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    FingerprintVerifyCallback(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 无指纹传感器回调
     */
    @Override
    public void onHardwareUnavailable() {
        // A missing sensor shows a dialog, while an unmatched finger shows only a toast.
        this.activity.showMsgDialog(this.activity.getString(R.string.fingerprint_tips3), null, null);
    }

    /**
     * 开始验证回调
     */
    @Override
    public void onReadyToAuth() {
        // The verify dialog is shown only when it does not exist yet or is hidden, so repeated
        // ready events never stack a second dialog.
        if (this.activity.fingerDialog == null) {
            // 如果指纹对话框为空，显示指纹对话框
            this.activity.showFingerprintDialog(this.activity.getString(R.string.fingerdialog_verify));
        } else if (!this.activity.fingerDialog.isShowing()) {
            // 如果指纹对话框未显示，显示指纹对话框
            this.activity.showFingerprintDialog(this.activity.getString(R.string.fingerdialog_verify));
        }
    }

    /**
     * 锁定回调
     */
    @Override
    public void onFingerprintLocked() {
        this.activity.showMsgDialog(this.activity.getString(R.string.fingerprint_tips4), null, null);
    }

    /**
     * 未注册指纹回调
     */
    @Override
    public void onNoFingerprintEnrolled() {
        this.activity.showMsgDialog(this.activity.getString(R.string.fingerprint_tips2), null, null);
    }

    /**
     * 指纹不匹配回调
     */
    @Override
    public void onFingerprintNotMatched() {
        // A toast leaves fingerDialog open, unlike the other failure callbacks, which show a
        // message dialog.
        DialogUtils.showToast(this.activity.getString(R.string.fingerprint_tips5));
    }

    /**
     * 传感器启动失败回调
     */
    @Override
    public void onSensorFailed() {
        this.activity.showMsgDialog(this.activity.getString(R.string.fingerprint_tips1), null, null);
    }

    /**
     * 帮助回调
     * @param param 帮助码
     * @param code 帮助信息
     */
    @Override
    public void onHelp(int param, CharSequence code) {
    }

    /**
     * 错误回调
     * @param param 错误码
     * @param code 错误信息
     */
    @Override
    public void onError(int param, CharSequence code) {
        // 错误码为7时，关闭指纹对话框并显示错误信息
        if (param == 7) {
            // Only error code 7 is handled, and every other code leaves the dialog as it is. The
            // dialog closes before the message appears, and the code text is shown as given, so a
            // null code shows "null".
            this.activity.fingerDialog.dismiss();
            this.activity.showMsgDialog("" + code, null, null);
        }
    }

    /**
     * 验证成功回调
     * @param result 识别结果
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
        // requestUserInfo is called only after the fingerprint dialog has been dismissed.
        this.activity.fingerDialog.dismiss();
        this.activity.requestUserInfo();
    }
}
