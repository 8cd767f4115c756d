/*
 * Cancel callback for a refund dialog in EShopRefundActivity; it takes no action.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class RefundCancelListener implements MsgDialog.CancelCallback {
    final EShopRefundActivity activity;

    RefundCancelListener(EShopRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }
}
