/*
 * Turns the Alipay result map from AlipayPayRunnable into a user outcome. Status "9000" schedules
 * AlipaySuccessRunnable after 250 ms, and "6002" shows the memo returned with the result. Any
 * other status shows the cancel string, but only while the fragment is still attached to an
 * activity.
 */
package com.calberio.portal.Paymen;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calberio.portal.R;

import java.util.Map;

/**
 * 支付宝支付结果处理程序
 */
class AlipayResultHandler extends Handler {
    final PaymentDialogFragment fragment;

    /**
     * 构造函数
     * @param fragment 拥有此Handler的Fragment实例
     */
    AlipayResultHandler(PaymentDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 处理消息
     * @param msg 消息对象
     */
    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are dropped without action.
        if (msg.what == 1) {
            // 获取支付结果
            AlipayResult result = new AlipayResult((Map) msg.obj);
            result.getResult();
            String resultinfo = result.getMemo();
            String resultStatus = result.getResultStatus();
            // TextUtils.equals treats a null status as unequal to both codes, so a map without a
            // status falls through to the cancel branch.
            if (TextUtils.equals(resultStatus, "9000")) {
                // 支付成功，延迟250ms后执行相应操作
                new Handler().postDelayed(new AlipaySuccessRunnable(this), 250);
            } else if (TextUtils.equals(resultStatus, "6002")) {
                // 显示返回的信息
                this.fragment.showMessageDialog(resultinfo, null, null);
            } else if (this.fragment.getActivity() != null) {
                // 显示取消信息
                this.fragment.showMessageDialog(this.fragment.getString(R.string.payment_cancel), null, null);
            }
        }
    }
}
