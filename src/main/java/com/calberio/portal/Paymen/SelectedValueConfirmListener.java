/*
 * Confirm callback built by CouponSelectListener: confirming asks the owner's fragment to request
 * payment for the value captured when the dialog was built.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.widget.MsgDialog;

class SelectedValueConfirmListener implements MsgDialog.ConfirmCallback {
    final CouponSelectListener owner;
    final String value;

    SelectedValueConfirmListener(CouponSelectListener owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public void onConfirm() {
        owner.fragment.requestPayByOrder(value);
    }
}
