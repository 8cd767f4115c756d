/*
 * Cancel callback for the delivery-confirm dialog; cancelling does nothing, so the order is left
 * as it was.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class DeliveryCancelListener implements MsgDialog.CancelCallback {

    final DeliveryConfirmClickListener owner;
    DeliveryCancelListener(DeliveryConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }
}
