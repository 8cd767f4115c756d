/*
 * Confirm button handler: it triggers a refresh of the fragment's list view, then closes the
 * dialog it holds.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.view.View;

class ListConfirmClickListener implements View.OnClickListener {
    final PaymentListFragment fragment;
    final Dialog dialog;

    ListConfirmClickListener(PaymentListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.listView.startRefresh();
        dialog.dismiss();
    }
}
