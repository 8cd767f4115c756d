/*
 * Starts PaymentActivity for the order shown, first finishing an open PaymentActivity through the
 * app's activity tracking. It passes the order id along with fixed extras: is_show and isGoods set
 * to true and currentItem set to 3. The clicked position and view are not used.
 */
package com.calberio.portal.eshop;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.CalberioApp;
import com.calberio.portal.Paymen.PaymentActivity;
import com.calberio.portal.widget.ImageItemView;

class OrderPaymentClickListener implements ImageItemView.ItemClickListener{

    final OrderDetailActivity activity;

    OrderPaymentClickListener(OrderDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position, View v) {
        if (CalberioApp.getInstance().isActivityOpen(PaymentActivity.class)){
            CalberioApp.getInstance().finishActivityByName(PaymentActivity.class.getName());
        }
        Intent intent = new Intent(activity,PaymentActivity.class);
        intent.putExtra("is_show",true);
        intent.putExtra("order_id",activity.orderJson.optString("id"));
        intent.putExtra("currentItem",3);
        intent.putExtra("isGoods",true);
        activity.startActivity(intent);
    }
}
