/*
 * Applies the AnimBottom style to the payment fragment's window when run. The fragment's window
 * field must be set before then.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.R;

/**
 * 支付窗口动画运行代码
 */
class PaymentWindowAnimationRunnable implements Runnable {
    final PaymentDialogFragment fragment;

    PaymentWindowAnimationRunnable(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 执行动画
     */
    @Override
    public void run() {
        // 设置窗口动画为底部弹出
        this.fragment.window.setWindowAnimations(R.style.AnimBottom);
    }
}
