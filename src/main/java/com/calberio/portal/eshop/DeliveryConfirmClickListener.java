/*
 * On click, asks the user to confirm delivery in a message dialog; confirming reloads the order
 * through OrderDeliveryConfirmListener, while cancelling does nothing.
 */
package com.calberio.portal.eshop;

import android.view.View;

import com.calberio.portal.R;

class DeliveryConfirmClickListener implements View.OnClickListener {

    final OrderDetailActivity activity;

    DeliveryConfirmClickListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showMsgDialog(activity.getString(R.string.eshop_delivery_confirm), new OrderDeliveryConfirmListener(this), new DeliveryCancelListener(this));
    }
}
