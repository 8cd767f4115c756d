/*
 * Runs when the user confirms a cart deletion dialog. It asks the cart activity, reached through
 * the ShoppingCartCallback owner, to delete the order id captured at construction.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class CartDeleteConfirmListener implements MsgDialog.ConfirmCallback {
    final ShoppingCartCallback owner;
    final String orderId;

    CartDeleteConfirmListener(ShoppingCartCallback owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.deleteCartItem(this.orderId);
    }
}
