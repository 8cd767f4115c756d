/*
 * Button handler that starts a refresh of the fragment's list view and then dismisses the dialog
 * it was built with.
 */
package com.calberio.portal.Paymen;

import android.app.Dialog;
import android.view.View;

class ListCloseClickListener implements View.OnClickListener {
    final PaymentListFragment fragment;
    final Dialog dialog;

    ListCloseClickListener(PaymentListFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        fragment.listView.startRefresh();
        dialog.dismiss();
    }
}
