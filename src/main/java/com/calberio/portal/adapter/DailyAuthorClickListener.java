/*
 * Routes a click on an author row to the adapter's openMerchant, using the position captured when
 * the listener was created.
 */
package com.calberio.portal.adapter;

import android.view.View;

class DailyAuthorClickListener implements View.OnClickListener {
    DailyAuthorClickListener(DailyAuthorAdapter adapter,int position){
        this.adapter = adapter;
        this.position = position;
    }
    final DailyAuthorAdapter adapter;
    final int position;

    @Override
    public void onClick(View view) {
        adapter.openMerchant(position);
    }
}
