/*
 * Click handler that only dismisses the dialog it was built with, leaving the activity open.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final PaymentActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(PaymentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
