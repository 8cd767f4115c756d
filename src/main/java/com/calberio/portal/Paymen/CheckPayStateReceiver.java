/*
 * Reacts to CHECK_PAY_STATE broadcasts by reading the "state" extra. "chargeable" shows the
 * loading dialog and submits the card, "failed" shows a verification failure, and "canceled" shows
 * an expiry message. Comparisons ignore case, so "Chargeable" also submits.
 */
package com.calberio.portal.Paymen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;

/**
 * 支付状态检查接收器
 */
class CheckPayStateReceiver extends BroadcastReceiver {
    final BankCardAddActivity activity;

    /**
     * 构造函数
     * @param activity 添加银行卡Activity
     */
    CheckPayStateReceiver(BankCardAddActivity activity) {
        this.activity = activity;
    }

    /**
     * 接收广播时的回调
     * @param context 上下文
     * @param intent 意图
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with other actions are ignored, and the action must be non-null for this
        // comparison.
        if (intent.getAction().equals("CHECK_PAY_STATE")) {
            String stateStr = intent.getStringExtra("state");
            // An absent or empty state returns early, and an unlisted state such as "pending" does
            // nothing.
            if (TextUtils.isEmpty(stateStr)) {
                return;
            }
            // The three checks are independent ifs rather than else-ifs, but their values are
            // distinct, so at most one matches.
            if (stateStr.equalsIgnoreCase("chargeable")) {
                // 如果支付状态为可支付，显示加载对话框并提交绑定卡操作
                this.activity.showLoadingDialog(BaseActivity.DIALOG_LOADING);
                this.activity.submitCardInfo();
            }
            if (stateStr.equalsIgnoreCase("failed")) {
                // 如果支付状态为失败，显示验证失败信息
                this.activity.showMsgDialog(this.activity.getString(R.string.payment_verification_failed), null, null);
            }
            if (stateStr.equalsIgnoreCase("canceled")) {
                // 如果支付状态为取消，显示操作过期信息
                this.activity.showMsgDialog(this.activity.getString(R.string.payment_operation_expired), null, null);
            }
        }
    }
}
