/*
 * Drives loading for the fragment's list: a refresh restarts from page 1 and a retry reloads with
 * the current paging, each calling the loader that matches the fragment's paymentType.
 */
package com.calberio.portal.Paymen;

import android.view.View;
import android.widget.AdapterView;

import com.utils.widget.FullListView;

class RecordListLoadListener implements FullListView.Listener {
    final PaymentListFragment fragment;

    RecordListLoadListener(PaymentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.pageNo = 1;
        fragment.isRefreshing = true;
        PaymentListFragment.PaymentListType type = fragment.paymentType;
        if (type == PaymentListFragment.PaymentListType.Type_Pending) {
            fragment.loadOrdersByStatus();
        } else if (type == PaymentListFragment.PaymentListType.Type_Record) {
            // Record lists also reset lastOrderId to "0" on refresh; onRetry leaves it and pageNo
            // untouched.
            fragment.lastOrderId = "0";
            fragment.loadRecordPage();
        } else {
            // Any type other than Pending and Record, including null, loads the pay page.
            fragment.loadPayPage();
        }
    }

    @Override
    public void onPageChanged(int page) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onRetry() {
        // Retry clears isRefreshing, unlike onRefresh which sets it.
        fragment.isRefreshing = false;
        PaymentListFragment.PaymentListType type = fragment.paymentType;
        if (type == PaymentListFragment.PaymentListType.Type_Pending) {
            fragment.loadOrdersByStatus();
        } else if (type == PaymentListFragment.PaymentListType.Type_Record) {
            fragment.loadRecordPage();
        } else {
            fragment.loadPayPage();
        }
    }
}
