package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class OrderDeliveryConfirmListener implements MsgDialog.ConfirmCallback{

    final DeliveryConfirmClickListener owner;

    OrderDeliveryConfirmListener(DeliveryConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        // Confirming the dialog reloads the order through the owning activity.
        owner.activity.reloadOrder();
    }
}
