/*
 * Click handler that opens BankCardAddActivity with page type 1 from the adapter's context, which
 * has to be an Activity for the launch cast to succeed.
 */
package com.calberio.portal.Paymen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class AddCardClickListener implements View.OnClickListener {
    final BankCardListAdapter adapter;

    AddCardClickListener(BankCardListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, BankCardAddActivity.class);
        intent.putExtra("pageType", 1);
        ((Activity)adapter.context).startActivityForResult(intent, 1001);
    }
}
