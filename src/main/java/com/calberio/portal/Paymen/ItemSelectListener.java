/*
 * Stores the tapped index on the PaymentListFragment. Unless that record's has_payrool is 1, it
 * shows the loading dialog and loads the pay config; an index with no record stops after being
 * stored.
 */
package com.calberio.portal.Paymen;

import android.view.View;

import org.json.JSONObject;

class ItemSelectListener implements com.calberio.portal.widget.ImageItemView.ItemClickListener {
    final PaymentListFragment host;

    ItemSelectListener(PaymentListFragment window) { host = window; }
    public void onItemClick(int i, View view) {
        host.selectedIndex = i;
        JSONObject item = host.recordList.optJSONObject(i);
        if(item == null) return;
        if(item.optInt("has_payrool") != 1) {
            host.loadingDialog.show();
            host.loadPayConfig();
        }
    }
}
