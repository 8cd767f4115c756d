package com.calberio.portal;

import android.view.View;

class DialClickListener implements android.view.View.OnClickListener {
    final ListViewActivity.GroupMemberCell adapter;
    final String val$phone;

    DialClickListener(ListViewActivity.GroupMemberCell listAdapter, String s) {
        adapter = listAdapter;
        val$phone = s;
    }

    @Override
    public void onClick(View view1) {
        if (!val$phone.equalsIgnoreCase("")) {
            android.net.Uri uri = android.net.Uri.parse((new StringBuilder("tel:")).append(val$phone).toString());
            android.content.Intent intent = new android.content.Intent("android.intent.action.DIAL", uri);
            adapter.context.startActivity(intent);
        }
    }
}
