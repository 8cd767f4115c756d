/*
 * Handles a tap on the coupon popup. It logs a tracking event, opens
 * PaymentCouponMastercardActivity with the coupon's b2c_activity_url as its "url" extra, and then
 * dismisses the popup dialog.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.Paymen.coupon.PaymentCouponMastercardActivity;

import org.json.JSONObject;

/**
 * 优惠券弹窗点击监听器
 */
class CouponPopupClickListener implements View.OnClickListener {
    final BankCardActivity activity;
    final JSONObject object;
    final Dialog dialog;

    /**
     * 构造函数
     * @param activity 银行卡管理Activity
     * @param object 包含优惠券信息的JSON对象
     * @param dialog 优惠券弹窗对话框
     */
    CouponPopupClickListener(BankCardActivity activity, JSONObject object, Dialog dialog) {
        this.activity = activity;
        this.object = object;
        this.dialog = dialog;
    }

    /**
     * 处理点击事件
     * @param view 被点击的视图
     */
    @Override
    public void onClick(View view) {
        activity.trackEvent("", "", "calberio_pay_popup_coupon_click", "");
        Intent intent = new Intent(activity, PaymentCouponMastercardActivity.class);
        // A coupon without b2c_activity_url passes an empty url rather than null, because
        // optString returns a default.
        intent.putExtra("url", object.optString("b2c_activity_url"));
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
