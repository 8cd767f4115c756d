/*
 * Reacts to a tap on a coupon banner by logging a banner event through the host activity and
 * asking the fragment to show its coupon activity dialog for the banner's JSON object.
 */
package com.calberio.portal.Paymen.coupon;

import android.view.View;

import com.calberio.portal.BaseActivity;

import org.json.JSONObject;

class BannerClickListener implements View.OnClickListener{
    final PaymentCouponFragment activity;
    final JSONObject object;

    BannerClickListener(PaymentCouponFragment activity,JSONObject object){
        this.activity = activity;
        this.object = object;
    }

    @Override
    public void onClick(View v){
        ((BaseActivity) activity.hostActivity).trackEvent("","","calberio_pay_banner","");
        activity.showCouponActivityDialog(object);
    }
}
