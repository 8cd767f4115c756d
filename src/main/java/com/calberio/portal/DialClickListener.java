/*
 * Click handler for a member row that opens the phone dialer with the number filled in, using an
 * ACTION_DIAL intent started from the adapter's context.
 */
package com.calberio.portal;

import android.view.View;

class DialClickListener implements android.view.View.OnClickListener {
    final ListViewActivity.GroupMemberCell adapter;
    final String phone;

    DialClickListener(ListViewActivity.GroupMemberCell listAdapter, String phone) {
        adapter = listAdapter;
        this.phone = phone;
    }

    @Override
    public void onClick(View view) {
        // An empty number ignores the click; a null phone would throw NullPointerException here.
        if (!phone.equalsIgnoreCase("")) {
            android.net.Uri uri = android.net.Uri.parse((new StringBuilder("tel:")).append(phone).toString());
            android.content.Intent intent = new android.content.Intent("android.intent.action.DIAL", uri);
            adapter.context.startActivity(intent);
        }
    }
}
