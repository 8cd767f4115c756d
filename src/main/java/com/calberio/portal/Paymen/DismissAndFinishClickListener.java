/*
 * Click handler that closes its dialog and then finishes the PaymentActivity.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishClickListener implements View.OnClickListener {
    final PaymentActivity activity;
    final Dialog dialog;

    DismissAndFinishClickListener(PaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before finish() so it does not outlive its activity's window.
        dialog.dismiss();
        activity.finish();
    }
}
