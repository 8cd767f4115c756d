/*
 * Stores a value and position picked in a PayRecordCell on the fragment and asks for confirmation;
 * confirming requests payment for that value, while cancelling does nothing.
 */
package com.calberio.portal.Paymen;

import com.calberio.portal.R;
import com.calberio.portal.widget.PayRecordCell;

class CouponSelectListener implements PayRecordCell.StringIntCallback {
    final PaymentListFragment fragment;

    CouponSelectListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(String value, int position) {
        this.fragment.orderNumber = value;
        this.fragment.selectedIndex = position;
        fragment.showMsgDialog(fragment.getString(R.string.eshop_delivery_confirm), new SelectedValueConfirmListener(this, value), new EmptyCancelListener(this));
    }
}
