/*
 * When the refund dialog is confirmed, reports RESULT_OK and closes the refund screen. The result
 * is set before finish so that the calling activity receives it.
 */
package com.calberio.portal.eshop;

import android.app.Activity;

import com.calberio.portal.widget.MsgDialog;

class EShopRefundDialogListener implements MsgDialog.ConfirmCallback {
    final EShopRefundActivity activity;

    EShopRefundDialogListener(EShopRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
