/*
 * Click handler for the fingerprint dialog's cancel button: it stops any fingerprint
 * authentication in progress, then dismisses the activity's fingerDialog, in that order.
 */
package com.calberio.portal.Paymen;

import android.annotation.TargetApi;
import android.view.View;

import com.calberio.portal.Paymen.finger.FingerprintHelper;

class FingerDialogCancelListener implements View.OnClickListener {
    final PaymentManageActivity activity;
    FingerDialogCancelListener(PaymentManageActivity activity) {  this.activity = activity; }

    @TargetApi(16)
    @Override
    public void onClick(View v) {
        FingerprintHelper.cancelAuthentication();
        activity.fingerDialog.dismiss();
    }
}
