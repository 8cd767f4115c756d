/*
 * Runs the Alipay SDK payment for the order string. It then passes the SDK's result map to the
 * fragment's mHandler as a message whose what is 1. The payV2 call blocks until the SDK returns.
 */
package com.calberio.portal.Paymen;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付操作的运行代码
 */
class AlipayPayRunnable implements Runnable {
    final PaymentDialogFragment fragment;
    final String orderInfo;

    AlipayPayRunnable(PaymentDialogFragment fragment, String orderInfo) {
        this.fragment = fragment;
        this.orderInfo = orderInfo;
    }

    /**
     * 运行方法
     */
    @Override
    public void run() {
        // 创建支付宝支付对象
        PayTask alipay = new PayTask(this.fragment.getActivity());
        // 调用支付宝支付接口
        Map<String, String> result = alipay.payV2(this.orderInfo, true);
        // 创建消息对象
        Message msg = new Message();
        // AlipayResultHandler.handleMessage acts only on what value 1, so this code must match it.
        msg.what = 1;
        msg.obj = result;
        // 发送消息给Handler处理
        this.fragment.mHandler.sendMessage(msg);
    }
}
