/*
 * Confirm callback for a message dialog on the merchant index screen; confirming finishes that
 * activity.
 */
package com.calberio.portal.eshop;

import com.calberio.portal.widget.MsgDialog;

class MerchantIndexExitListener implements MsgDialog.ConfirmCallback {
    private final MerchantIndexActivity activity;

    MerchantIndexExitListener(MerchantIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.finish();
    }
}
