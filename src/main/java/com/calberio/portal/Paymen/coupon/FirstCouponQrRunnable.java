/*
 * Shows the first-payment dialog once per user. It loads the FirstUse record stored for the
 * current user id; while firstCouponQr is still set, it shows the dialog, clears the flag and
 * saves the record.
 */
package com.calberio.portal.Paymen.coupon;

import com.calberio.portal.bean.FirstUse;
import com.model.ApiClient;
import com.model.AppPreferences;

class FirstCouponQrRunnable implements Runnable{
    final PaymentCouponFragment activity;

    FirstCouponQrRunnable(PaymentCouponFragment activity){
        this.activity = activity;
    }

    @Override
    public void run(){
        int userId = ApiClient.getInstance(activity.hostActivity).getUserId();

        FirstUse firstUse = new AppPreferences().getFirstUse(activity.hostActivity,userId);
        if(firstUse.firstCouponQr){
            activity.showFirstPaymentDialog();
            firstUse.firstCouponQr = false;
            new AppPreferences().saveFirstUse(activity.hostActivity,firstUse);
        }
    }
}
