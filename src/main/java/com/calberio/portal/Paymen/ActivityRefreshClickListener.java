/*
 * Switches the host PaymentActivity to its record tab, then dismisses the dialog this handler was
 * built with.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.view.View;

class ActivityRefreshClickListener implements View.OnClickListener {
    final PaymentListFragment fragment;
    final Dialog dialog;

    ActivityRefreshClickListener(PaymentListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ((PaymentActivity) fragment.hostActivity).selectRecordTab();
        dialog.dismiss();
    }
}
