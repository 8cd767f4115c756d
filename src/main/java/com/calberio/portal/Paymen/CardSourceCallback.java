/*
 * Receives the Stripe card-source result on the check-pay screen: a failure closes the pay-check
 * dialog and shows the error, and a success hands the card source id on to create the 3-D Secure
 * source.
 */
package com.calberio.portal.Paymen;

import com.stripe.android.SourceCallback;
import com.stripe.android.model.Source;
import com.utils.Logger;

/**
 * The card source is the base of the 3-D Secure source created next.
 */
class CardSourceCallback implements SourceCallback {
    final PaymentCheckPayActivity activity;

    CardSourceCallback(PaymentCheckPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Exception error) {
        activity.payCheckDialog.dismiss();
        Logger.print("3ds===創建卡出錯" + error.getMessage());
        activity.showMsgDialog(error.getMessage(), null, null);
    }

    @Override
    public void onSuccess(Source source) {
        // The pay-check dialog is left open on success; only onError closes it in this class.
        activity.createThreeDSource(source.getId());
    }
}
