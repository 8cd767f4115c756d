/*
 * Cancel callback for the cart delete dialog; it takes no action, so the item stays in the cart.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class ShoppingCartCancelListener implements MsgDialog.CancelCallback {
    final ShoppingCartCallback owner;

    ShoppingCartCancelListener(ShoppingCartCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }
}
