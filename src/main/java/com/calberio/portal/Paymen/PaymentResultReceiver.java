/*
 * Receives payment broadcasts for PaymentDialogFragment. For WX_PAY_RESULT it clears
 * isWechatPaying and switches on the payCode extra: -2 shows the cancel message, -1 shows the
 * error message, and 0 posts PaymentFinishRunnable after 250 ms. MASTERCARD_BIND_RESULT posts
 * PaymentDismissRunnable after 500 ms. The two action checks are separate ifs on the same action
 * string.
 */
package com.calberio.portal.Paymen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.calberio.portal.R;

/**
 * 支付结果接收器
 */
class PaymentResultReceiver extends BroadcastReceiver {
    final PaymentDialogFragment fragment;

    /**
     * 构造函数
     * @param fragment 拥有此接收器的Fragment实例
     */
    PaymentResultReceiver(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 接收广播时的回调方法
     * @param context 上下文对象
     * @param intent 意图对象
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("WX_PAY_RESULT")) {
            // isWechatPaying is cleared for every WX_PAY_RESULT, even codes handled by default.
            this.fragment.isWechatPaying = false;
            // 根据支付状态处理
            switch (intent.getIntExtra("payCode", 100)) {
                case -2:
                    // 取消支付，显示取消信息
                    this.fragment.showMessageDialog(this.fragment.getString(R.string.payment_cancel), null, null);
                    break;
                case -1:
                    // 支付失败，显示错误信息
                    this.fragment.showMessageDialog(this.fragment.getString(R.string.payment_error), null, null);
                    break;
                // new Handler() binds to the looper of the thread running onReceive, so the finish
                // step runs on that same thread.
                case 0:
                    // 支付成功，延迟250ms后执行相应操作
                    new Handler().postDelayed(new PaymentFinishRunnable(this), 250);
                    break;
                // A missing payCode extra defaults to 100, which lands here and does nothing
                // beyond clearing isWechatPaying.
                default:
                    break;
            }
        }
        if (intent.getAction().equals("MASTERCARD_BIND_RESULT")) {
            // 收到绑卡结果的广播，延迟500ms后执行相应操作
            new Handler().postDelayed(new PaymentDismissRunnable(this), 500);
        }
    }
}
