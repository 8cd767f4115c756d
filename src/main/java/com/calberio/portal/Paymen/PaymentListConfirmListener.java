/*
 * Confirm callback for a message dialog of PaymentListFragment; confirming starts a refresh of the
 * fragment's list view.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

class PaymentListConfirmListener implements MsgDialog.ConfirmCallback {
    final PaymentListFragment fragment;

    PaymentListConfirmListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.listView.startRefresh();
    }
}
